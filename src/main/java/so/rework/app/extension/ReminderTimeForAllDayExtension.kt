/*
 * Gives the localized label for each reminder choice of an all-day event, from none, through the
 * day before, to a week before.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.mail_check_frequency_never
import app.rendavan.desktop.desktop.generated.resources.reminder_day_before_am
import app.rendavan.desktop.desktop.generated.resources.reminder_day_before_pm
import app.rendavan.desktop.desktop.generated.resources.reminder_one_week_before
import com.ninefolders.hd3.domain.model.calendar.ReminderTimeForAllDay
import org.jetbrains.compose.resources.stringResource

@Composable
fun ReminderTimeForAllDay.toDisplayName(): String {
    // Each constant maps to a fixed string with no arguments. Never reuses the
    // mail_check_frequency_never string, so editing that text also changes this label.
    return when (this) {
        ReminderTimeForAllDay.Never -> stringResource(Res.string.mail_check_frequency_never)
        ReminderTimeForAllDay.BeforeAM -> stringResource(Res.string.reminder_day_before_am)
        ReminderTimeForAllDay.BeforePM -> stringResource(Res.string.reminder_day_before_pm)
        ReminderTimeForAllDay.Before1Week -> stringResource(Res.string.reminder_one_week_before)
    }
}
