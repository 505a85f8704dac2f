/*
 * Defines the mail check frequency choices for account settings, each pairing a stored integer
 * with a localized label, and turns them into dropdown options. createOptions decides which
 * entries to offer based on push support, then maps each through toDropDownItem, which suspends
 * while the label string is loaded. The options appear in declaration order.
 */
package so.rework.app.ui.screens.settings.accounts

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.mail_check_frequency_10min
import app.rendavan.desktop.desktop.generated.resources.mail_check_frequency_15min
import app.rendavan.desktop.desktop.generated.resources.mail_check_frequency_1hour
import app.rendavan.desktop.desktop.generated.resources.mail_check_frequency_2hour
import app.rendavan.desktop.desktop.generated.resources.mail_check_frequency_30min
import app.rendavan.desktop.desktop.generated.resources.mail_check_frequency_4hour
import app.rendavan.desktop.desktop.generated.resources.mail_check_frequency_5min
import app.rendavan.desktop.desktop.generated.resources.mail_check_frequency_never
import app.rendavan.desktop.desktop.generated.resources.mail_check_frequency_push
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.components.dropdowns.DropDownOption

/**
 * For the timed entries, value is the interval in minutes (Every1hour is 60, Every4hour is 240);
 * the two negative values mark modes rather than intervals, -2 for push and -1 for never.
 */
enum class SyncFrequencyOptions(
    val value: Int,
    val displayName: StringResource,
) {
    Automatic(-2, Res.string.mail_check_frequency_push),
    Never(-1, Res.string.mail_check_frequency_never),
    Every5min(5, Res.string.mail_check_frequency_5min),
    Every10min(10, Res.string.mail_check_frequency_10min),
    Every15min(15, Res.string.mail_check_frequency_15min),
    Every30min(30, Res.string.mail_check_frequency_30min),
    Every1hour(
        60,
        Res.string.mail_check_frequency_1hour,
    ),
    Every2hour(
        120,
        Res.string.mail_check_frequency_2hour,
    ),
    Every4hour(
        240,
        Res.string.mail_check_frequency_4hour,
    );

    /**
     * The dropdown option carries the integer value as its selection and the resolved label text
     * for display; getString suspends, so this must run in a coroutine.
     */
    suspend fun toDropDownItem(): DropDownOption<Int> {
        return DropDownOption(
            value,
            getString(displayName),
        )
    }

    companion object {
        suspend fun createOptions(
            supportPush: Boolean,
        ): List<DropDownOption<Int>> {
            // With push support all nine entries are offered; without it only Automatic is
            // removed, leaving Never followed by the intervals from 5 to 240 minutes.
            return entries.let {
                if (supportPush) {
                    it
                } else {
                    it.filter { option ->
                        option != Automatic
                    }
                }
            }.map {
                // Labels are loaded one after another inside the same coroutine, so the list is
                // complete only once every string has been fetched.
                it.toDropDownItem()
            }
        }
    }
}
