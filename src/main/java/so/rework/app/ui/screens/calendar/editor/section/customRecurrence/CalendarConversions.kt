package so.rework.app.ui.screens.calendar.editor.section.customRecurrence

import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.TimeZone

/** The moment [dateTime] stands for in the zone [zoneId], as a Calendar in that zone. */
fun toCalendar(dateTime: LocalDateTime, zoneId: String): Calendar {
    // ZoneId.of throws on an id it cannot read.
    val zone = ZoneId.of(zoneId)
    return Calendar.getInstance(TimeZone.getTimeZone(zone)).apply {
        // A time in a daylight-saving gap is pushed forward. One in an overlap takes the earlier
        // offset.
        timeInMillis = dateTime.atZone(zone).toInstant().toEpochMilli()
    }
}
