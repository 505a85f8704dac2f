// Stand-in for the maker's core library (com.ninefolders.hd3.domain.utils.DateTimeUtils): date and time conversions.
package com.ninefolders.hd3.domain.utils

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

object DateTimeUtils {
    private val zoneCache = ConcurrentHashMap<String, TimeZone>()

    fun getTimeZone(id: String): TimeZone = zoneCache.getOrPut(id) { TimeZone.getTimeZone(id) }

    fun clearTimeZoneCache() = zoneCache.clear()

    fun millisToDateTime3339(millis: Long): String =
        DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochMilli(millis))

    fun parseEmailDateTimeMillisToMillis(value: String?): Long {
        if (value.isNullOrBlank()) return 0L
        val v = value.trim()
        v.toLongOrNull()?.let { return it }
        runCatching { return Instant.parse(v).toEpochMilli() }
        runCatching { return OffsetDateTime.parse(v).toInstant().toEpochMilli() }
        runCatching { return ZonedDateTime.parse(v, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() }
        runCatching {
            return java.time.LocalDateTime.parse(v.removeSuffix("Z"), DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                .toInstant(java.time.ZoneOffset.UTC).toEpochMilli()
        }
        return 0L
    }

    fun transposeAllDayTime(millis: Long, from: TimeZone, to: TimeZone): Long {
        val src = Calendar.getInstance(from).apply { timeInMillis = millis }
        val dst = Calendar.getInstance(to)
        dst.clear()
        dst.set(src.get(Calendar.YEAR), src.get(Calendar.MONTH), src.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        return dst.timeInMillis
    }
}
