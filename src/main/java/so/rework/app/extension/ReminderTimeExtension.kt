/*
 * Builds the localized label for a timed event reminder. It picks a fixed string, a minute format,
 * or an hour or day plural, depending on the constant.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.at_time_of_event
import app.rendavan.desktop.desktop.generated.resources.format_value_day_before
import app.rendavan.desktop.desktop.generated.resources.format_value_hour_before
import app.rendavan.desktop.desktop.generated.resources.format_value_minutes_before
import app.rendavan.desktop.desktop.generated.resources.format_value_week_before
import app.rendavan.desktop.desktop.generated.resources.off
import com.ninefolders.hd3.domain.model.calendar.ReminderTime
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

// value is in minutes
@Composable
fun ReminderTime.toDisplayName(): String {
    return when (this) {
        ReminderTime.Off -> stringResource(Res.string.off)
        ReminderTime.AtTimeOfEvent -> stringResource(Res.string.at_time_of_event)
        ReminderTime.Before5Minutes,
        ReminderTime.Before10Minutes,
        ReminderTime.Before15Minutes,
        ReminderTime.Before30Minutes -> {
            // Minutes are formatted straight from value with no plural form; a value of 15 fills
            // the placeholder with 15.
            stringResource(Res.string.format_value_minutes_before, value)
        }
        ReminderTime.Before1Hour,
        ReminderTime.Before2Hours,
        ReminderTime.Before12Hours -> {
            // The first value / 60 picks the plural form and the second fills the placeholder, so
            // a value of 120 gives 2 for both.
            pluralStringResource(Res.plurals.format_value_hour_before, value / 60, value / 60)
        }

        ReminderTime.Before1Day,
        ReminderTime.Before2Days -> {
            // 1440 is the number of minutes in a day, so a value of 2880 gives 2 for both the
            // plural form and the number.
            pluralStringResource(Res.plurals.format_value_day_before, value / 1440, value / 1440)
        }

        ReminderTime.Before1Week -> {
            // The week count is the literal 1 and is not derived from value.
            stringResource(Res.string.format_value_week_before, 1)
        }
    }
}
