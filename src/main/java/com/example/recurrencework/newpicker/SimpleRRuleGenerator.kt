/*
 * Turns a preset repeat choice into a recurrence rule string for an event that starts at a given
 * local time and zone, and maps a rule string back to a preset. The constructor fills a FormData
 * with a default weekday and, when a non-empty rule is given, marks the form recurring and parses
 * that rule. build picks the frequency, interval and end date for the chosen preset from
 * mStartTime, then renders the result with EventRecurrence.Builder. build reassigns mTime before
 * choosing a branch, because the WEEKLY branch reads its weekday from mTime. The static
 * getRRueIndex parses a rule and classifies it by type and interval.
 */
package com.example.recurrencework.newpicker

import android.text.TextUtils
import com.android.eascalendarcommon.EventRecurrence
import com.android.eascalendarcommon.EventRecurrence.WeekDay
import java.time.LocalDateTime
import java.util.Calendar
import java.util.EnumSet
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.toCalendar

/**
 * mRrule is optional; when it is null or empty, the form keeps only its default weekday and is not
 * marked recurring.
 */
class SimpleRRuleGenerator(
    private val mStartTime: LocalDateTime,
    private val mZoneId: String,
    private val mRrule: String? = null,
) {
    /**
     * Starts as the current moment; build overwrites it from mStartTime and mZoneId before any
     * branch reads it.
     */
    private var mTime: Calendar
    /**
     * Filled in init and marked recurring on each build call, but build does not read it when
     * producing the rule string.
     */
    private val recurrenceForm: FormData

    /**
     * Preset choices. NEVER and CUSTOM make build return null, and getRRueIndex falls back to
     * CUSTOM for any rule it cannot match to another preset.
     */
    enum class DefaultRule {
        NEVER,
        DAILY,
        WEEKLY,
        BIWEEKLY,
        MONTHLY,
        MONTHS3,
        MONTHS6,
        YEARLY,
        CUSTOM
    }

    init {
        mTime = Calendar.getInstance()
        recurrenceForm = FormData()


        val weekDays: EnumSet<WeekDay> = EnumSet.noneOf(
            WeekDay::class.java
        )
        // At this point mTime holds the current time, so the default weekday is today's, not the
        // start day's.
        weekDays.add(
            WeekDay.getFromCalendar(
                mTime.get(Calendar.DAY_OF_WEEK)
            )
        )

        recurrenceForm.setWeekDays(weekDays)

        // TextUtils.isEmpty is true for both null and "", so only a non-empty rule string is
        // parsed.
        if (!TextUtils.isEmpty(mRrule)){
            recurrenceForm.setRecurrence(true)
            recurrenceForm.parse(mRrule)
        }

    }

    fun build(defaultRule: DefaultRule?): String? {
        var rrule: String? = null
        recurrenceForm.setRecurrence(true)
        val r: EventRecurrence.Builder = EventRecurrence.Builder()
        // DayOfWeek.value runs from Monday=1 to Sunday=7, and mod 7 turns Sunday into 0. For
        // example, Monday gives 1, which BIWEEKLY shifts by one to Calendar.MONDAY (2).
        val day_of_week: Int = mStartTime.dayOfWeek.value%7
        val day_of_month: Int = mStartTime.dayOfMonth
        val month_of_year: Int = mStartTime.monthValue
        // This must run before the when, because WEEKLY takes its weekday from mTime.
        mTime= toCalendar(mStartTime,mZoneId)
        when (defaultRule) {

            DefaultRule.DAILY -> {
                with(r) {
                    setDaily()
                    setInterval(1)
                    var lastDay_of_month: LocalDateTime
                    // The end is one month after the start, for example 10 March to 10 April.
                    // plusMonths itself clamps to the last valid day, so 31 January becomes 28 or
                    // 29 February.
                    lastDay_of_month  = try {
                        mStartTime.plusMonths(1)
                    } catch (e: Exception) {
                        val tmp: LocalDateTime = mStartTime.plusMonths(1)
                        // fall back to the last day of that month
                        tmp.withDayOfMonth(tmp.month.length(tmp.toLocalDate().isLeapYear))
                    }
                    // repeat for one month
                    setUntil(toCalendar(lastDay_of_month,mZoneId))
                }
            }

            // 每週循環
            DefaultRule.WEEKLY -> {
                with(r) {
                    // Unlike BIWEEKLY, this branch reads the weekday from the Calendar set at the
                    // top of build.
                    setWeekly(
                        EnumSet.of(
                            WeekDay.getFromCalendar(mTime[Calendar.DAY_OF_WEEK])
                        )
                    )
                    setInterval(1)
                    // repeat for twelve weeks
                    val lastDay_of_month: LocalDateTime =
                        mStartTime.plusWeeks(12)
                    setUntil(toCalendar(lastDay_of_month,mZoneId))
                }
            }

            DefaultRule.BIWEEKLY -> {
                with(r) {
                    setWeekly(
                        EnumSet.of(
                            // Calendar counts days from Sunday = 1
                            WeekDay.getFromCalendar(day_of_week + 1)
                        )
                    )
                    setInterval(2) //// 2 weeks
                    // This uses the same twelve-week end as WEEKLY; only the interval differs.
                    val lastDay_of_month: LocalDateTime =
                        mStartTime.plusWeeks(12)
                    setUntil(toCalendar(lastDay_of_month,mZoneId))
                }
            }

            DefaultRule.MONTHLY -> {
                with(r) {
                    // The rule repeats on the start's day of month, so a start on the 15th repeats
                    // on the 15th.
                    setMonthly(day_of_month)
                    setInterval(1)
                    val lastDay_of_month: LocalDateTime = mStartTime.plusYears(1)
                    // repeat for one year
                    setUntil(toCalendar(lastDay_of_month,mZoneId))
                }
            }
            DefaultRule.MONTHS3 -> {
                with(r) {
                    setMonthly(day_of_month)
                    setInterval(3) // 3 months
                    // All monthly presets share the one-year end and differ only in their
                    // interval.
                    val lastDay_of_month: LocalDateTime = mStartTime.plusYears(1)
                    setUntil(toCalendar(lastDay_of_month,mZoneId))
                }
            }
            DefaultRule.MONTHS6 -> {
                with(r) {
                    setMonthly(day_of_month)
                    setInterval(6) // 6 months
                    val lastDay_of_month: LocalDateTime = mStartTime.plusYears(1)
                    setUntil(toCalendar(lastDay_of_month,mZoneId))
                }
            }
            DefaultRule.YEARLY -> {
                with(r) {
                    // No end date is set here, unlike every other preset.
                    setYearly(month_of_year, day_of_month)
                    setInterval(1) // once a year
                }
            }
            // NEVER, CUSTOM and a null preset all return null instead of a rule string.
            DefaultRule.NEVER -> return null
            else -> return null
        }

        // The rule text is the builder's toString output.
        rrule = r.build().toString()
        return rrule
    }

    companion object {
        /**
         * Maps an rrule to one of the preset rule types.
         *
         * @param rrule to be examined. Null rrule will be assumed a non-repeat event.
         * @return the matching preset, or CUSTOM if the rule matches none or cannot be parsed.
         */
        @JvmStatic
        fun getRRueIndex(rrule: String?): DefaultRule {
            if (rrule == null) {
                return DefaultRule.NEVER  // Does not repeat
            }
            try {
                // A malformed rule throws InvalidFormatException, which is caught below and leads
                // to CUSTOM.
                val r = EventRecurrence.parseRule(rrule)
                // Only the intervals that build uses map to a preset: daily 1, weekly 1 or 2,
                // monthly 1, 3 or 6, and yearly 1. A monthly rule with interval 2, for example, is
                // CUSTOM.
                when (r.type) {
                    EventRecurrence.Type.Daily -> {
                        return if (r.interval == 1) DefaultRule.DAILY else DefaultRule.CUSTOM
                    }
                    EventRecurrence.Type.Weekly -> {
                        when (r.interval) {
                            1 -> return DefaultRule.WEEKLY
                            2 -> return DefaultRule.BIWEEKLY
                            else -> return DefaultRule.CUSTOM
                        }
                    }
                    EventRecurrence.Type.Monthly -> {
                        when (r.interval) {
                            1 -> return DefaultRule.MONTHLY
                            3 -> return DefaultRule.MONTHS3
                            6 -> return DefaultRule.MONTHS6
                            else -> return DefaultRule.CUSTOM
                        }
                    }
                    EventRecurrence.Type.Yearly -> {
                        return if (r.interval == 1) DefaultRule.YEARLY else DefaultRule.CUSTOM
                    }
                    else -> return DefaultRule.CUSTOM
                }
            } catch (e: EventRecurrence.InvalidFormatException) {
                // The stack trace is printed and execution falls through to the CUSTOM return.
                e.printStackTrace()
            }
            return DefaultRule.CUSTOM /* We cannot parse this rrule */
        }
    }
}
