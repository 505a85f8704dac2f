/*
 * Maps between sets of recurrence week days and the day choices of the custom recurrence picker,
 * and gives each choice a localized label. Each constant keeps the EventRecurrence.WeekDay set it
 * stands for in raw. The companion's of() goes the other way, testing the grouped choices before
 * it falls back to a single day. Labels come from stringResource, so toStringValue runs only
 * inside composition.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.day
import app.rendavan.desktop.desktop.generated.resources.friday
import app.rendavan.desktop.desktop.generated.resources.monday
import app.rendavan.desktop.desktop.generated.resources.saturday
import app.rendavan.desktop.desktop.generated.resources.sunday
import app.rendavan.desktop.desktop.generated.resources.thursday
import app.rendavan.desktop.desktop.generated.resources.tuesday
import app.rendavan.desktop.desktop.generated.resources.wednesday
import app.rendavan.desktop.desktop.generated.resources.weekday
import app.rendavan.desktop.desktop.generated.resources.weekend
import com.android.eascalendarcommon.EventRecurrence
import com.android.eascalendarcommon.EventRecurrence.WeekDay
import com.android.eascalendarcommon.EventRecurrence.WeekDay.FR
import com.android.eascalendarcommon.EventRecurrence.WeekDay.MO
import com.android.eascalendarcommon.EventRecurrence.WeekDay.SA
import com.android.eascalendarcommon.EventRecurrence.WeekDay.SU
import com.android.eascalendarcommon.EventRecurrence.WeekDay.TH
import com.android.eascalendarcommon.EventRecurrence.WeekDay.TU
import com.android.eascalendarcommon.EventRecurrence.WeekDay.WE
import org.jetbrains.compose.resources.stringResource
import java.util.EnumSet

/**
 * Each constant holds one EnumSet instance for the whole process, so callers should copy raw
 * before changing it. Changing it in place would alter that constant everywhere.
 */
enum class CustomRecurrenceDayOfWeek(val raw: EnumSet<WeekDay>) {
    Sunday(EnumSet.of(SU)),
    Monday(EnumSet.of(MO)),
    Tuesday(EnumSet.of(TU)),
    Wednesday(EnumSet.of(WE)),
    Thursday(EnumSet.of(TH)),
    Friday(EnumSet.of(FR)),
    Saturday(EnumSet.of(SA)),
    /**
     * Day, Weekday and Weekend each stand for several days, unlike the seven single-day constants
     * above.
     */
    Day(EnumSet.of(MO, TU, WE, TH, FR, SA, SU)),
    Weekday(EnumSet.of(MO, TU, WE, TH, FR)),
    Weekend(EnumSet.of(SA, SU));

    @Composable
    fun toStringValue(): String {
        return when (this) {
            Sunday -> stringResource(Res.string.sunday)
            Monday -> stringResource(Res.string.monday)
            Tuesday -> stringResource(Res.string.tuesday)
            Wednesday -> stringResource(Res.string.wednesday)
            Thursday -> stringResource(Res.string.thursday)
            Friday -> stringResource(Res.string.friday)
            Saturday -> stringResource(Res.string.saturday)
            Day -> stringResource(Res.string.day)
            Weekday -> stringResource(Res.string.weekday)
            Weekend -> stringResource(Res.string.weekend)
        }
    }

    companion object {
        /**
         * Any set, including one with several unrelated days, maps to exactly one constant.
         */
        fun of(weekDays: EnumSet<WeekDay>): CustomRecurrenceDayOfWeek {
            return when {
                // The group checks run before the single-day fallback, so a set that passes one of
                // them never reaches the branch below.
                EventRecurrence.isDays(weekDays) -> Day
                EventRecurrence.isWeekDay(weekDays) -> Weekday
                EventRecurrence.isWeekend(weekDays) -> Weekend
                else -> when (weekDays.firstOrNull()) {
                    // Otherwise only the first element decides the result, and EnumSet yields its
                    // elements in WeekDay declaration order. For example, a set of TU and TH that
                    // fits no group becomes a single-day constant, and the other day is dropped.
                    // An empty set falls back to Day.
                    null -> Day
                    SU -> Sunday
                    MO -> Monday
                    TU -> Tuesday
                    WE -> Wednesday
                    TH -> Thursday
                    FR -> Friday
                    SA -> Saturday
                }
            }
        }
    }
}
