package so.rework.app.ui.screens.calendar

import java.time.ZoneId
import java.util.TimeZone
import so.rework.app.extension.toTimeZoneInfo

/** The region time zones the JVM knows, sorted by their current offset and then id. */
class TimeZoneRepository {
    /**
     * Empty until loadTimezones runs. getTimeZones returns the list from the last load.
     */
    private var timeZones: List<TimeZoneInfo> = emptyList()

    fun loadTimezones() {
        // Only ids containing a slash are kept, and Etc/ and SystemV/ ids are dropped, so bare ids
        // such as UTC never appear.
        timeZones = ZoneId.getAvailableZoneIds()
            .filter { it.contains('/') && !it.startsWith("Etc/") && !it.startsWith("SystemV/") }
            .map { TimeZone.getTimeZone(it).toTimeZoneInfo() }
            .sortedWith(compareBy<TimeZoneInfo> { it.offsetHours }.thenBy { it.id })
    }

    fun getTimeZones(): List<TimeZoneInfo> = timeZones
}
