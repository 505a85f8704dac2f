// Stand-in for the AOSP calendar helper com.android.eascalendarcommon.RecurrenceProcessor: expands a rule into instance times.
package com.android.eascalendarcommon

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.util.TimeZone

class RecurrenceProcessor {

    /**
     * Start times (epoch millis) of the instances of [recurrence] whose first instance starts at
     * [dtStartMillis] in [timezone], from [rangeStartMillis] (inclusive) up to [rangeEndMillis]
     * (exclusive; -1 for no end, then the rule must end by COUNT or UNTIL).
     */
    fun expand(
        dtStartMillis: Long,
        timezone: String,
        recurrence: EventRecurrence,
        rangeStartMillis: Long,
        rangeEndMillis: Long,
    ): LongArray {
        if (rangeEndMillis == -1L && recurrence.count <= 0 && recurrence.until == null) {
            throw DateException("no range end and the rule never ends")
        }
        val zone = ZoneId.of(timezone)
        val start = java.time.Instant.ofEpochMilli(dtStartMillis).atZone(zone).toLocalDateTime()
        val untilMillis = recurrence.until?.timeInMillis
        val result = ArrayList<Long>()
        var counted = 0
        var period = 0L
        var emptyPeriods = 0
        while (period < MAX_PERIODS && emptyPeriods < MAX_EMPTY_PERIODS) {
            val candidates = candidatesForPeriod(recurrence, start, period)
            emptyPeriods = if (candidates.isEmpty()) emptyPeriods + 1 else 0
            for (date in candidates) {
                val local = LocalDateTime.of(date, start.toLocalTime())
                if (local < start) continue
                val millis = local.atZone(zone).toInstant().toEpochMilli()
                if (untilMillis != null && millis > untilMillis) return result.toLongArray()
                if (recurrence.count > 0 && counted >= recurrence.count) return result.toLongArray()
                if (rangeEndMillis != -1L && millis >= rangeEndMillis) return result.toLongArray()
                counted++
                if (millis >= rangeStartMillis) result.add(millis)
            }
            period++
        }
        return result.toLongArray()
    }

    private fun candidatesForPeriod(r: EventRecurrence, start: LocalDateTime, period: Long): List<LocalDate> {
        val step = period * r.interval
        val startDate = start.toLocalDate()
        return when (r.type) {
            EventRecurrence.Type.Daily -> {
                val date = startDate.plusDays(step)
                if (r.weekDays.isEmpty() || EventRecurrence.WeekDay.of(date.dayOfWeek) in r.weekDays) listOf(date) else emptyList()
            }
            EventRecurrence.Type.Weekly -> {
                val weekStart = (r.weekStart ?: EventRecurrence.WeekDay.MO).dayOfWeek
                val first = startDate.with(TemporalAdjusters.previousOrSame(weekStart)).plusWeeks(step)
                val days = r.weekDays.ifEmpty { setOf(EventRecurrence.WeekDay.of(startDate.dayOfWeek)) }
                (0L until 7L).map { first.plusDays(it) }.filter { EventRecurrence.WeekDay.of(it.dayOfWeek) in days }
            }
            EventRecurrence.Type.Monthly, EventRecurrence.Type.RelativeMonthly -> {
                val month = YearMonth.from(startDate).plusMonths(step)
                daysInMonth(r, month, startDate)
            }
            EventRecurrence.Type.Yearly, EventRecurrence.Type.RelativeYearly -> {
                val year = startDate.year + step
                val monthValue = if (r.monthOfYear_real != 0) r.monthOfYear_real else startDate.monthValue
                daysInMonth(r, YearMonth.of(year.toInt(), monthValue), startDate)
            }
        }
    }

    private fun daysInMonth(r: EventRecurrence, month: YearMonth, startDate: LocalDate): List<LocalDate> {
        if (r.weekDays.isNotEmpty() && r.dayOfMonth == 0) {
            val matching = (1..month.lengthOfMonth()).map { month.atDay(it) }
                .filter { EventRecurrence.WeekDay.of(it.dayOfWeek) in r.weekDays }
            return when {
                r.position > 0 -> listOfNotNull(matching.getOrNull(r.position - 1))
                r.position < 0 -> listOfNotNull(matching.getOrNull(matching.size + r.position))
                else -> matching
            }
        }
        val day = if (r.dayOfMonth != 0) r.dayOfMonth else startDate.dayOfMonth
        val actual = if (day > 0) day else month.lengthOfMonth() + day + 1
        return if (actual in 1..month.lengthOfMonth()) listOf(month.atDay(actual)) else emptyList()
    }

    companion object {
        @JvmField
        val UTC_TIMEZONE: TimeZone = TimeZone.getTimeZone("UTC")

        private const val MAX_PERIODS = 100_000L
        private const val MAX_EMPTY_PERIODS = 1_000
    }
}
