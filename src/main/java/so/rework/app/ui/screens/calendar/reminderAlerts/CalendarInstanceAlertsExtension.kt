/*
 * Turns an alert's alarm time into display text relative to the current local clock, choosing the
 * "now" resource or the overdue resource filled with a time whose detail grows with distance from
 * today.
 */
package so.rework.app.ui.screens.calendar.reminderAlerts

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.calendar_alerts_now
import app.rendavan.desktop.desktop.generated.resources.calendar_alerts_overdue_datetime
import com.ninefolders.hd3.domain.entity.CalendarInstanceAlertsEntity
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.jetbrains.compose.resources.stringResource

@Composable
fun CalendarInstanceAlertsEntity.displayTime(): String {
    val currentDateTime = LocalDateTime.now()
    // alarmTime is read as epoch milliseconds and converted in the system default zone, the same
    // zone LocalDateTime.now() uses, so both sides compare in one local time.
    val alarmDateTime = LocalDateTime.ofInstant(
        Instant.ofEpochMilli(this.alarmTime),
        ZoneId.systemDefault()
    )

    val isToday = currentDateTime.toLocalDate() == alarmDateTime.toLocalDate()
    val isThisYear = currentDateTime.year == alarmDateTime.year
    val isCurrentTime =
        isToday && currentDateTime.hour == alarmDateTime.hour && currentDateTime.minute == alarmDateTime.minute
    // Branch order matters: isCurrentTime implies isToday, and isToday implies isThisYear, so the
    // narrowest case must be tested first.
    return when {
        // Seconds are ignored; with the clock at 14:07:50, an alarm at 14:07:05 today counts as
        // now.
        isCurrentTime -> stringResource(Res.string.calendar_alerts_now)
        isToday -> {
            // The pattern yields text such as "2:05 PM", with the AM/PM marker taken from the
            // default locale.
            val formatter = DateTimeFormatter.ofPattern("h:mm a")
            stringResource(Res.string.calendar_alerts_overdue_datetime, alarmDateTime.format(formatter))
        }

        isThisYear -> {
            val formatter = DateTimeFormatter.ofPattern("MMM d h:mm a")
            stringResource(Res.string.calendar_alerts_overdue_datetime, alarmDateTime.format(formatter))
        }

        else -> {
            // Only alarms in another year reach here, so the year is printed first.
            val formatter = DateTimeFormatter.ofPattern("yyyy MMM d h:mm a")
            stringResource(Res.string.calendar_alerts_overdue_datetime, alarmDateTime.format(formatter))
        }
    }
}
