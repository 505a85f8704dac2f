/*
 * Models a custom repeat rule and converts it to and from RRULE text with EventRecurrence.Builder.
 * CustomRecurrenceFrequency and CustomRecurrenceEnd hold the choices, and their defaults are
 * derived from the event's start. CustomRecurrence combines them with an interval. toRrule feeds
 * frequency, interval and end into the builder. fromRrule parses the text back, filling a missing
 * day, month or weekday from startTime, and returns a plain daily rule on blank or unparsable
 * input.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence

import com.android.eascalendarcommon.EventRecurrence
import com.android.eascalendarcommon.EventRecurrence.WeekDay
import java.time.LocalDateTime
import java.time.Month
import java.util.EnumSet

/** How often a custom recurrence repeats. */
sealed class CustomRecurrenceFrequency(val index: Int) {
    data object Day : CustomRecurrenceFrequency(0)
    data class Week(val weekDays: EnumSet<WeekDay>) : CustomRecurrenceFrequency(1)
    /** On [dayOfMonth], or, with a [position] (1 to 4, or -1 for the last), on that [dayOfWeek] of the month. */
    data class Month(
        val dayOfMonth: Int,
        val position: Int = 0,
        val dayOfWeek: CustomRecurrenceDayOfWeek? = null,
    ) : CustomRecurrenceFrequency(2)
    /**
     * The type is written as java.time.Month because the nested Month class shadows the plain name
     * here.
     */
    data class Year(val month: java.time.Month, val dayOfMonth: Int) : CustomRecurrenceFrequency(3)

    companion object {
        /**
         * The default weekly choice is the start's weekday; a Tuesday start gives a set holding
         * only Tuesday.
         */
        fun DefaultWeek(startTime: LocalDateTime): Week = Week(EnumSet.of(WeekDay.of(startTime.dayOfWeek)))

        /**
         * Listed in index order, 0 to 3. Month and Year take their day and month from the start.
         */
        fun entries(startTime: LocalDateTime): List<CustomRecurrenceFrequency> = listOf(
            Day,
            DefaultWeek(startTime),
            Month(startTime.dayOfMonth),
            Year(startTime.month, startTime.dayOfMonth),
        )
    }
}

/** When a custom recurrence stops. */
sealed interface CustomRecurrenceEnd {
    data class OnThisDay(val dateTime: LocalDateTime) : CustomRecurrenceEnd
    data class After(val occurrence: Int) : CustomRecurrenceEnd
    data object NoEndDate : CustomRecurrenceEnd

    companion object {
        /**
         * End options for a frequency, in this order: on a date, after a count, never.
         */
        fun EntriesForFrequency(startTime: LocalDateTime, frequency: CustomRecurrenceFrequency): List<CustomRecurrenceEnd> =
            listOf(OnThisDayForFrequency(startTime, frequency), AfterForFrequency(frequency), NoEndDate)

        /**
         * Default counts: 30 for daily, 12 for weekly and monthly, 5 for yearly.
         */
        fun AfterForFrequency(frequency: CustomRecurrenceFrequency): After = After(
            when (frequency) {
                CustomRecurrenceFrequency.Day -> 30
                is CustomRecurrenceFrequency.Week -> 12
                is CustomRecurrenceFrequency.Month -> 12
                is CustomRecurrenceFrequency.Year -> 5
            }
        )

        /**
         * The default end date adds one month for daily, 12 weeks for weekly, one year for monthly
         * and five years for yearly to the start.
         */
        fun OnThisDayForFrequency(startTime: LocalDateTime, frequency: CustomRecurrenceFrequency): OnThisDay = OnThisDay(
            when (frequency) {
                CustomRecurrenceFrequency.Day -> startTime.plusMonths(1)
                is CustomRecurrenceFrequency.Week -> startTime.plusWeeks(12)
                is CustomRecurrenceFrequency.Month -> startTime.plusYears(1)
                is CustomRecurrenceFrequency.Year -> startTime.plusYears(5)
            }
        )
    }
}

/** A recurrence as the custom recurrence picker edits it; converts to and from an RRULE. */
data class CustomRecurrence(
    val startTime: LocalDateTime,
    val freq: CustomRecurrenceFrequency = CustomRecurrenceFrequency.Day,
    val interval: Int = 1,
    val end: CustomRecurrenceEnd = CustomRecurrenceEnd.NoEndDate,
) {
    fun toRrule(zoneId: String): String {
        val builder = EventRecurrence.Builder()
        // An empty weekday set falls back to the start's weekday, so a weekly rule always names a
        // day.
        when (val f = freq) {
            CustomRecurrenceFrequency.Day -> builder.setDaily()
            is CustomRecurrenceFrequency.Week -> builder.setWeekly(
                if (f.weekDays.isEmpty()) EnumSet.of(WeekDay.of(startTime.dayOfWeek)) else f.weekDays
            )
            is CustomRecurrenceFrequency.Month -> {
                val dayOfWeek = f.dayOfWeek
                // The relative form is used only when both the position and the weekday are set.
                // Otherwise the day-of-month form is used, even if one of the two is present.
                if (f.position != 0 && dayOfWeek != null) {
                    builder.setRelativeMonthly(f.position, EnumSet.copyOf(dayOfWeek.raw))
                } else {
                    builder.setMonthly(f.dayOfMonth)
                }
            }
            is CustomRecurrenceFrequency.Year -> builder.setYearly(f.month.value, f.dayOfMonth)
        }
        // The interval is passed as stored; fromRrule keeps it at 1 or more.
        builder.setInterval(interval)
        // An end date becomes UNTIL at 23:59:59 of that date in zoneId, so an occurrence on the
        // last day still falls inside the rule.
        when (val e = end) {
            is CustomRecurrenceEnd.After -> builder.setCount(e.occurrence)
            is CustomRecurrenceEnd.OnThisDay -> builder.setUntil(
                toCalendar(e.dateTime.toLocalDate().atTime(23, 59, 59), zoneId)
            )
            CustomRecurrenceEnd.NoEndDate -> Unit
        }
        return builder.toString()
    }

    companion object {
        fun fromRrule(rrule: String?, startTime: LocalDateTime, zoneId: String): CustomRecurrence {
            // Blank or null input gives a daily, every-1, no-end recurrence.
            if (rrule.isNullOrBlank()) return CustomRecurrence(startTime)
            // A parse error gives the same default as blank input.
            val r = runCatching { EventRecurrence.Builder().parse(rrule) }.getOrNull() ?: return CustomRecurrence(startTime)
            val freq = when (r.type) {
                EventRecurrence.Type.Daily -> CustomRecurrenceFrequency.Day
                EventRecurrence.Type.Weekly -> CustomRecurrenceFrequency.Week(
                    if (r.weekDays.isEmpty()) EnumSet.of(WeekDay.of(startTime.dayOfWeek)) else r.weekDays
                )
                EventRecurrence.Type.Monthly ->
                    CustomRecurrenceFrequency.Month(if (r.dayOfMonth > 0) r.dayOfMonth else startTime.dayOfMonth)
                // Relative monthly keeps the start's day of month alongside the position and
                // weekday.
                EventRecurrence.Type.RelativeMonthly -> CustomRecurrenceFrequency.Month(
                    startTime.dayOfMonth,
                    r.position,
                    CustomRecurrenceDayOfWeek.of(r.weekDays),
                )
                // Relative yearly is read as a plain Year of month and day. A month outside 1 to
                // 12 falls back to the start's month, and a day of 0 or less falls back to the
                // start's day.
                EventRecurrence.Type.Yearly, EventRecurrence.Type.RelativeYearly -> CustomRecurrenceFrequency.Year(
                    if (r.monthOfYear_real in 1..12) Month.of(r.monthOfYear_real) else startTime.month,
                    if (r.dayOfMonth > 0) r.dayOfMonth else startTime.dayOfMonth,
                )
            }
            val until = r.until
            val end = when {
                // COUNT takes precedence when both COUNT and UNTIL are set.
                r.count > 0 -> CustomRecurrenceEnd.After(r.count)
                // UNTIL is read back as local time in zoneId and kept as is. toRrule later moves
                // it to 23:59:59 of that date.
                until != null -> CustomRecurrenceEnd.OnThisDay(
                    LocalDateTime.ofInstant(until.toInstant(), java.time.ZoneId.of(zoneId))
                )
                else -> CustomRecurrenceEnd.NoEndDate
            }
            // An interval of 0 or less becomes 1.
            return CustomRecurrence(startTime, freq, r.interval.coerceAtLeast(1), end)
        }
    }
}
