// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): formats mail and event times by the user's locale, time and date format.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.manager.DateTimeController
import com.ninefolders.hd3.domain.manager.ResourceManager
import com.ninefolders.hd3.domain.model.TimeFormatOption
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class DateTimeControllerImpl(
    private val resourceManager: ResourceManager,
    private val appStateManager: AppStateManager,
) : DateTimeController {

    private fun localeOf(tag: String): Locale = Locale.forLanguageTag(tag.replace('_', '-')).takeIf { it.language.isNotEmpty() } ?: Locale.getDefault()

    private fun zoneOf(id: String?): ZoneId = runCatching { if (id.isNullOrBlank()) ZoneId.systemDefault() else ZoneId.of(id) }.getOrDefault(ZoneId.systemDefault())

    override fun getDatetimeToMailDetail(timeMillis: Long): String {
        val localeTag = appStateManager.locale.value
        val locale = localeOf(localeTag)
        val pattern = appStateManager.dateFormat.value.format + " " + appStateManager.timeFormat.value.toFormat(localeTag)
        val time = Instant.ofEpochMilli(timeMillis).atZone(ZoneId.systemDefault())
        val day = DateTimeFormatter.ofPattern("EEE", locale).format(time)
        return day + ", " + DateTimeFormatter.ofPattern(pattern, locale).format(time)
    }

    override fun getEventTimeFormat(
        startMillis: Long,
        endMillis: Long,
        startTimeZone: String,
        endTimeZone: String,
        allDay: Boolean,
        rruleStr: String?,
        timeFormat: TimeFormatOption,
        locale: String,
    ): String {
        val loc = localeOf(locale)
        val dateFormatter = DateTimeFormatter.ofPattern("EEE, " + appStateManager.dateFormat.value.format, loc)
        val timeFormatter = DateTimeFormatter.ofPattern(timeFormat.toFormat(locale), loc)
        val text = if (allDay) {
            val start = Instant.ofEpochMilli(startMillis).atZone(ZoneOffset.UTC).toLocalDate()
            var end = Instant.ofEpochMilli(endMillis).atZone(ZoneOffset.UTC).toLocalDate()
            if (end.isAfter(start)) end = end.minusDays(1)
            if (end == start) dateFormatter.format(start) else dateFormatter.format(start) + " - " + dateFormatter.format(end)
        } else {
            val zone = ZoneId.systemDefault()
            val start: ZonedDateTime = Instant.ofEpochMilli(startMillis).atZone(zoneOf(startTimeZone)).withZoneSameInstant(zone)
            val end: ZonedDateTime = Instant.ofEpochMilli(endMillis).atZone(zoneOf(endTimeZone)).withZoneSameInstant(zone)
            val sameDay: Boolean = start.toLocalDate() == end.toLocalDate()
            if (sameDay) {
                dateFormatter.format(start) + " " + timeFormatter.format(start) + " - " + timeFormatter.format(end)
            } else {
                dateFormatter.format(start) + " " + timeFormatter.format(start) + " - " +
                    dateFormatter.format(end) + " " + timeFormatter.format(end)
            }
        }
        return if (rruleStr.isNullOrBlank()) text else text + " (" + describeRule(rruleStr) + ")"
    }

    private fun describeRule(rrule: String): String {
        val parts = rrule.removePrefix("RRULE:").split(';').mapNotNull {
            val kv = it.split('=', limit = 2)
            if (kv.size == 2) kv[0].uppercase() to kv[1] else null
        }.toMap()
        val interval = parts["INTERVAL"]?.toIntOrNull() ?: 1
        val unit = when (parts["FREQ"]?.uppercase()) {
            "DAILY" -> "day"
            "WEEKLY" -> "week"
            "MONTHLY" -> "month"
            "YEARLY" -> "year"
            else -> return "Repeats"
        }
        val every = if (interval == 1) "Every $unit" else "Every $interval ${unit}s"
        val count = parts["COUNT"]?.let { ", $it times" }.orEmpty()
        val until = parts["UNTIL"]?.take(8)?.let { u ->
            runCatching { ", until " + LocalDate.parse(u, DateTimeFormatter.BASIC_ISO_DATE) }.getOrDefault("")
        }.orEmpty()
        return every + count + until
    }
}
