// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.calendar): expands events and their recurrences into the instances of a span.
package com.ninefolders.hd3.data.repository.calendar

import com.android.eascalendarcommon.EventRecurrence
import com.android.eascalendarcommon.RecurrenceProcessor
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.repository.CalendarMetaDataRepository
import com.ninefolders.hd3.domain.repository.CalendarCache
import java.time.Instant
import java.time.ZoneId

/** One occurrence of [event], from [begin] to [end] (epoch millis). */
data class CalendarInstance(
    val instanceId: Long,
    val event: StoredEvent,
    val begin: Long,
    val end: Long,
)

class CalendarInstancesHelper(
    private val database: RendaVanDatabase,
    private val metaDataRepository: CalendarMetaDataRepository,
    private val cache: CalendarCache,
) {
    private val processor = RecurrenceProcessor()

    /** Instances of [events] overlapping [begin, end), cancelled occurrences and exceptions applied. */
    fun expand(events: List<StoredEvent>, begin: Long, end: Long, useCache: Boolean = false): List<CalendarInstance> {
        val c = cache as? CalendarCacheImpl
        if (useCache) c?.get(begin, end)?.let { return it }
        val live = events.filter { !it.deleted }
        val exceptions = live.filter { it.originalId != null && it.originalInstanceTime != null }
        val replaced = exceptions.groupBy({ it.originalId!! }, { it.originalInstanceTime!! })
        val result = ArrayList<CalendarInstance>()
        for (event in live) {
            if (event.originalId != null && event.originalInstanceTime != null && event.status == STATUS_CANCELED) continue
            if (event.status == STATUS_CANCELED && event.originalId == null) continue
            val length = event.lengthMillis.coerceAtLeast(0L)
            val rule = event.rrule
            if (rule.isNullOrBlank()) {
                val e = event.dtEnd ?: (event.dtStart + length)
                if (event.dtStart < end && (e > begin || (e == event.dtStart && event.dtStart >= begin))) {
                    result.add(CalendarInstance(instanceIdOf(event.id, event.dtStart), event, event.dtStart, e))
                }
                continue
            }
            val starts = try {
                processor.expand(event.dtStart, event.timezone, EventRecurrence.parseRule(rule.removePrefix("RRULE:")), begin - length, end)
            } catch (e: Exception) {
                longArrayOf(event.dtStart).filter { it < end && it + length > begin }.toLongArray()
            }
            val skip = (replaced[event.id].orEmpty() + parseExdates(event.exdate)).toSet()
            for (start in starts) {
                if (start in skip) continue
                if (start + length <= begin && !(length == 0L && start >= begin)) continue
                result.add(CalendarInstance(instanceIdOf(event.id, start), event, start, start + length))
            }
        }
        result.sortWith(compareBy({ it.begin }, { it.event.id }))
        (metaDataRepository as? CalendarMetaDataRepositoryImpl)?.extendRange(begin, end)
        if (useCache) c?.put(begin, end, result)
        return result
    }

    fun invalidate() {
        (cache as? CalendarCacheImpl)?.invalidate()
    }

    companion object {
        const val STATUS_CANCELED = 2L

        fun instanceIdOf(eventId: Long, begin: Long): Long = eventId * 1_000_003L + (begin / 60_000L) % 1_000_003L

        /** The UTC times of an EXDATE list such as "20250101T090000Z,20250108T090000Z" or millis. */
        fun parseExdates(exdate: String?): List<Long> {
            if (exdate.isNullOrBlank()) return emptyList()
            return exdate.split(',', ';', '\n').mapNotNull { raw ->
                val s = raw.trim().substringAfter(':')
                s.toLongOrNull() ?: parseIcalTime(s)
            }
        }

        fun parseIcalTime(s: String, zone: ZoneId = ZoneId.of("UTC")): Long? = try {
            when {
                s.length >= 15 && s.endsWith("Z") -> java.time.LocalDateTime.parse(s.dropLast(1), ICAL_DT).atZone(ZoneId.of("UTC")).toInstant().toEpochMilli()
                s.length >= 15 -> java.time.LocalDateTime.parse(s.take(15), ICAL_DT).atZone(zone).toInstant().toEpochMilli()
                s.length == 8 -> java.time.LocalDate.parse(s, java.time.format.DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(zone).toInstant().toEpochMilli()
                else -> null
            }
        } catch (e: Exception) {
            null
        }

        private val ICAL_DT = java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss")

        /** Android's Julian day of [millis] in [zone]. */
        fun julianDay(millis: Long, zone: ZoneId = ZoneId.systemDefault()): Long =
            Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().toEpochDay() + 2440588L

        fun julianDayStart(julianDay: Long, zone: ZoneId = ZoneId.systemDefault()): Long =
            java.time.LocalDate.ofEpochDay(julianDay - 2440588L).atStartOfDay(zone).toInstant().toEpochMilli()
    }
}
