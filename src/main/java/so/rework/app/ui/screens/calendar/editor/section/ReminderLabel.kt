package so.rework.app.ui.screens.calendar.editor.section

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * The label of a reminder [minutes] before the event. An all-day event's reminder counts back from the
 * start of its day, so it reads as a day and a time ("1 day before at 09:00").
 */
fun getCustomReminderLabel(minutes: Int, allDay: Boolean, startTime: LocalDateTime): String {
    if (allDay) {
        val dayStart = startTime.toLocalDate().atStartOfDay()
        // For an all-day event, 900 minutes is 15 hours before midnight, giving 09:00 the day
        // before: "1 day before at 09:00". Zero or negative minutes land on the day itself.
        val at = dayStart.minusMinutes(minutes.toLong())
        val days = ChronoUnit.DAYS.between(at.toLocalDate(), dayStart.toLocalDate())
        val time = at.format(DateTimeFormatter.ofPattern("HH:mm"))
        return when (days) {
            0L -> "On the day at $time"
            1L -> "1 day before at $time"
            else -> "$days days before at $time"
        }
    }
    fun unit(count: Int, name: String) = if (count == 1) "1 $name before" else "$count ${name}s before"
    return when {
        // Zero or negative counts read as at the event.
        minutes <= 0 -> "At time of event"
        // Uses the largest whole unit: 10080 gives "1 week", 2880 gives "2 days", and 90 gives "90
        // minutes".
        minutes % (7 * 24 * 60) == 0 -> unit(minutes / (7 * 24 * 60), "week")
        minutes % (24 * 60) == 0 -> unit(minutes / (24 * 60), "day")
        minutes % 60 == 0 -> unit(minutes / 60, "hour")
        else -> unit(minutes, "minute")
    }
}
