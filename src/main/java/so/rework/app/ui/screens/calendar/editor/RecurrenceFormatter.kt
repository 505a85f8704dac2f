/*
 * Turns an EventRecurrence.Builder into one localized sentence that says how an event repeats: the
 * interval, the days involved and when the repetition ends. getRepeatString first works out the
 * shared pieces once: the until date in the local timezone, the clamped interval, the ordinal word
 * and a month-and-day subtitle from the start time. It then hands these to one handler per
 * recurrence type. Each handler picks a string resource by three tests in a fixed order: interval
 * above one or not, then ordinal/weekday form or day-of-month form, then until date, positive
 * count or forever. Day and month names come from java.time display names, while sentence
 * templates and ordinal words come from Compose resources through the suspending getString.
 */
package so.rework.app.ui.screens.calendar.editor

import android.util.Log
import app.rendavan.desktop.desktop.generated.resources.*
import com.android.eascalendarcommon.EventRecurrence
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Month
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Calendar
import java.util.Locale
import org.jetbrains.compose.resources.getString

/**
 * Entry point. Every exception thrown while formatting, including ones from the helpers below, is
 * logged and turned into an empty string, so callers get "" for input such as an unknown timezone
 * ID.
 */
suspend fun getRepeatString(
    recurrence: EventRecurrence.Builder,
    startMillis: Long?,
    localTimezone: String,
    locale: String = "en",
): String {
    try {
        // The until date is rendered in localTimezone as yyyy-MM-dd. A null until leaves
        // dateString null, which lets the handlers fall through to the count or forever wording.
        val dateString =
            if (recurrence.until != null) recurrence.until!!.formatDateTimeWithTimezone(
                localTimezone,
                "yyyy-MM-dd"
            ) else null

        // Intervals of 0, 1 or below all collapse to 1, so they pick the "every" templates; for
        // example, interval 0 is treated exactly like interval 1.
        val interval = if (recurrence.interval <= 1) 1 else recurrence.interval
        // A position of 0 means no ordinal. Positions that getOrdinalString does not handle also
        // yield an empty word.
        val bySetPosString =
            if (recurrence.position != 0) getOrdinalString(recurrence.position) else null
        // Only the yearly handler reads this, and only when no month is set. It is the start
        // instant as a month and day in localTimezone, without the year, in the requested
        // language.
        val formattedYearlySubtitle = if (startMillis != null) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = startMillis

            // Format the date
            val zoneId: ZoneId = ZoneId.of(localTimezone)
            val instant: Instant = Instant.ofEpochMilli(calendar.timeInMillis)
            // LocalDate.ofInstant takes the calendar date in the given zone, so an instant near
            // midnight UTC can land on a different day depending on localTimezone.
            val localDate: LocalDate = LocalDate.ofInstant(instant, zoneId)
            formatDateForLocale(localDate, locale = locale, false)
        } else null
        // Monthly and RelativeMonthly share one handler, as do Yearly and RelativeYearly; the
        // handlers tell the forms apart by the builder's fields rather than by the type.
        return when (recurrence.type) {
            EventRecurrence.Type.Daily -> {
                handleDailyRecurrence(interval, dateString, recurrence.count)
            }

            EventRecurrence.Type.Weekly -> {
                handleWeeklyRecurrence(recurrence, interval, dateString)
            }

            EventRecurrence.Type.Monthly, EventRecurrence.Type.RelativeMonthly -> {
                handleMonthlyRecurrence(recurrence, interval, bySetPosString, dateString)
            }

            EventRecurrence.Type.Yearly, EventRecurrence.Type.RelativeYearly -> {
                handleYearlyRecurrence(
                    recurrence,
                    interval,
                    bySetPosString,
                    dateString,
                    formattedYearlySubtitle
                )
            }

            else -> {
                // Any other type gives an empty string after a debug log, the same result the
                // caller sees on an error.
                Log.d("EventEdit", "WTF ! recurrence.type : ${recurrence.type}")
                ""
            }
        }
    } catch (e: Exception) {
        Log.e("EventEdit", "getRepeatString error", e)
        return ""
    }
}

/**
 * Daily wording depends only on interval and end condition. An until date takes precedence over
 * count, so a rule with both an until date and count 5 is described by the date.
 */
private suspend fun handleDailyRecurrence(
    interval: Int,
    dateString: String?,
    count: Int,
): String {
    return when {
        // With interval 3 and count 10, this branch passes both numbers to rrule_daily_count.
        // Interval 1 falls to the "every" templates, which take no interval argument.
        interval > 1 -> {
            when {
                dateString != null -> getString(
                    Res.string.rrule_daily_until,
                    interval, dateString
                )

                count > 0 -> getString(
                    Res.string.rrule_daily_count,
                    interval, count
                )

                else -> getString(Res.string.rrule_daily_forever, interval)
            }
        }

        else -> {
            when {
                dateString != null -> getString(
                    Res.string.rrule_every_daily_until,
                    dateString
                )

                count > 0 -> getString(Res.string.rrule_every_daily_count, count)
                else -> getString(Res.string.rrule_every_daily_forever)
            }
        }
    }
}

/**
 * Lists the selected weekdays as short names joined by ", " and places them in the weekly
 * templates, again choosing until over count over forever.
 */
private suspend fun handleWeeklyRecurrence(
    recurrence: EventRecurrence.Builder,
    interval: Int,
    dateString: String?,
): String {
    val weekDays = recurrence.weekDays
    // Each weekday's ordinal becomes a day flag through EventRecurrence.timeDay2Day and then a
    // DayOfWeek through dayToUtilDay. An unrecognized flag throws, and getRepeatString turns that
    // into "". Names use Locale.getDefault(), not the locale argument of getRepeatString.
    val dayOfWeek = weekDays.joinToString(", ") { weekDay ->
        dayToString(EventRecurrence.timeDay2Day(weekDay.ordinal), 2)
    }

    return when {
        interval > 1 -> {
            when {
                dateString != null -> getString(
                    Res.string.rrule_weekly_until,
                    interval,
                    dayOfWeek,
                    dateString
                )

                recurrence.count > 0 -> getString(
                    Res.string.rrule_weekly_count,
                    interval,
                    dayOfWeek,
                    recurrence.count
                )

                else -> getString(
                    Res.string.rrule_weekly_forever,
                    interval,
                    dayOfWeek
                )
            }
        }

        else -> {
            when {
                dateString != null -> getString(
                    Res.string.rrule_every_weekly_until,
                    dayOfWeek,
                    dateString
                )

                recurrence.count > 0 -> getString(
                    Res.string.rrule_every_weekly_count,
                    dayOfWeek,
                    recurrence.count
                )

                else -> getString(Res.string.rrule_every_weekly_forever, dayOfWeek)
            }
        }
    }
}

/**
 * Chooses between a day-of-month sentence and an ordinal-weekday sentence, then the end condition,
 * with separate template families for interval 1 and for larger intervals.
 */
private suspend fun handleMonthlyRecurrence(
    recurrence: EventRecurrence.Builder,
    interval: Int,
    bySetPosString: String?,
    dateString: String?,
): String {
    // A null position string becomes "", so emptiness is the single test for "no ordinal" below.
    val ordinal = bySetPosString?.lowercase() ?: ""
    val dayOfMonth = recurrence.dayOfMonth
    val weekDays = recurrence.weekDays
    // A null weekday set stays null here, unlike in the yearly handler, which uses "". Sets
    // accepted by isDays, isWeekDay or isWeekend become a single lowercased word; any other set
    // becomes a list of short day names.
    val dayOfWeek: String? = when {
        weekDays == null -> null
        EventRecurrence.isDays(weekDays) -> getString(Res.string.day).lowercase()
        EventRecurrence.isWeekDay(weekDays) -> getString(Res.string.weekday).lowercase()
        EventRecurrence.isWeekend(weekDays) -> getString(Res.string.weekend).lowercase()
        else -> weekDays.joinToString(", ") { weekDay ->
            dayToString(
                EventRecurrence.timeDay2Day(weekDay.ordinal),
                2
            )
        }
    }
    return when {
        interval > 1 -> {
            when {
                // Elvis binds tighter than &&, so this reads as "no ordinal, and the weekday text
                // is null or empty". Only then is the numeric dayOfMonth passed to the templates.
                ordinal.isEmpty() && dayOfWeek?.isEmpty() ?: true -> when {
                    dateString != null -> getString(
                        Res.string.rrule_monthly_until,
                        dayOfMonth, interval, dateString
                    )

                    recurrence.count > 0 -> getString(
                        Res.string.rrule_monthly_count,
                        dayOfMonth, interval, recurrence.count
                    )

                    else -> getString(
                        Res.string.rrule_monthly_forever,
                        dayOfMonth, interval
                    )
                }

                else -> when {
                    // For example, ordinal "first", weekday text "weekday", interval 2 and an
                    // until date select rrule_monthly_ordinalweek_until with those four arguments
                    // in that order.
                    dateString != null -> getString(
                        Res.string.rrule_monthly_ordinalweek_until,
                        ordinal, dayOfWeek!!, interval, dateString
                    )

                    recurrence.count > 0 -> getString(
                        Res.string.rrule_monthly_ordinalweek_count,
                        ordinal, dayOfWeek!!, interval, recurrence.count
                    )

                    else -> getString(
                        Res.string.rrule_monthly_ordinalweek_forever,
                        ordinal, dayOfWeek!!, interval
                    )
                }
            }
        }

        else -> {
            // Same selection as above for interval 1, using the "every" templates that omit the
            // interval argument.
            when {
                ordinal.isEmpty() && dayOfWeek?.isEmpty() ?: true -> when {
                    dateString != null -> getString(
                        Res.string.rrule_every_monthly_until,
                        dayOfMonth, dateString
                    )

                    recurrence.count > 0 -> getString(
                        Res.string.rrule_every_monthly_count,
                        dayOfMonth, recurrence.count
                    )

                    else -> getString(
                        Res.string.rrule_every_monthly_forever,
                        dayOfMonth
                    )
                }

                else -> when {
                    dateString != null -> getString(
                        Res.string.rrule_every_monthly_ordinalweek_until,
                        ordinal, dayOfWeek!!, dateString
                    )

                    recurrence.count > 0 -> getString(
                        Res.string.rrule_every_monthly_ordinalweek_count,
                        ordinal, dayOfWeek!!, recurrence.count
                    )

                    else -> getString(
                        Res.string.rrule_every_monthly_ordinalweek_forever,
                        ordinal, dayOfWeek!!
                    )
                }
            }
        }
    }
}

/**
 * Yearly rules without a month fall back to the start-date subtitle. Rules with a month follow the
 * same ordinal/day-of-month and until/count/forever choices as the monthly handler, with the month
 * name added.
 */
private suspend fun handleYearlyRecurrence(
    recurrence: EventRecurrence.Builder,
    interval: Int,
    bySetPosString: String?,
    dateString: String?,
    formattedYearlySubtitle: String?,
): String {
    val ordinal = bySetPosString?.lowercase() ?: ""
    return when {
        // monthOfYear_real of 0 means no month. If startMillis was null the subtitle is null, and
        // the plain yearly_one string is used.
        recurrence.monthOfYear_real == 0 -> when {
            formattedYearlySubtitle != null -> getString(
                Res.string.yearly_on,
                formattedYearlySubtitle
            )

            else -> getString(Res.string.yearly_one)
        }

        else -> {
            // Month names use Locale.getDefault(). A value outside 1 to 12 throws from Month.of
            // and ends as "" through getRepeatString.
            val month = getMonthOfYearStr(recurrence.monthOfYear_real)
            val dayOfMonth = recurrence.dayOfMonth
            val weekDays = recurrence.weekDays
            // Here a null weekday set becomes "" rather than null, so the tests below can call
            // isEmpty directly.
            val dayOfWeek: String = when {
                weekDays == null -> ""
                EventRecurrence.isDays(weekDays) -> getString(Res.string.day).lowercase()
                EventRecurrence.isWeekDay(weekDays) -> getString(Res.string.weekday).lowercase()
                EventRecurrence.isWeekend(weekDays) -> getString(Res.string.weekend).lowercase()
                else -> weekDays.joinToString(", ") { weekDay ->
                    dayToString(
                        EventRecurrence.timeDay2Day(weekDay.ordinal),
                        2
                    )
                }
            }
            when {
                // Interval was already clamped to at least 1, so this branch handles exactly
                // interval 1.
                interval <= 1 -> {
                    when {
                        // Both the ordinal and the weekday text must be empty to use the numeric
                        // dayOfMonth; if either one is present, the ordinal-week templates are
                        // chosen.
                        ordinal.isEmpty() && dayOfWeek.isEmpty() -> when {
                            dateString != null -> getString(
                                Res.string.rrule_every_yearly_until,
                                month,
                                dayOfMonth,
                                dateString
                            )

                            recurrence.count > 0 -> getString(
                                Res.string.rrule_every_yearly_count,
                                month,
                                dayOfMonth,
                                recurrence.count
                            )

                            else -> getString(
                                Res.string.rrule_every_yearly_forever,
                                month,
                                dayOfMonth
                            )
                        }

                        else -> when {
                            dateString != null -> getString(
                                Res.string.rrule_every_yearly_ordinalweek_until,
                                ordinal,
                                dayOfWeek,
                                month,
                                dateString
                            )

                            recurrence.count > 0 -> getString(
                                Res.string.rrule_every_yearly_ordinalweek_count,
                                ordinal,
                                dayOfWeek,
                                month,
                                recurrence.count
                            )

                            else -> getString(
                                Res.string.rrule_every_yearly_ordinalweek_forever,
                                ordinal,
                                dayOfWeek,
                                month
                            )
                        }
                    }

                }

                else -> {
                    // Intervals of 2 and up take the templates that have the interval as their
                    // first argument.
                    when {
                        ordinal.isEmpty() && dayOfWeek.isEmpty() -> when {
                            dateString != null -> getString(
                                Res.string.rrule_yearly_until,
                                interval,
                                month,
                                dayOfMonth,
                                dateString
                            )

                            recurrence.count > 0 -> getString(
                                Res.string.rrule_yearly_count,
                                interval,
                                month,
                                dayOfMonth,
                                recurrence.count
                            )

                            else -> getString(
                                Res.string.rrule_yearly_forever,
                                interval,
                                month,
                                dayOfMonth
                            )
                        }

                        else -> when {
                            dateString != null -> getString(
                                Res.string.rrule_yearly_ordinalweek_until,
                                interval,
                                ordinal,
                                dayOfWeek,
                                month,
                                dateString
                            )

                            recurrence.count > 0 -> getString(
                                Res.string.rrule_yearly_ordinalweek_count,
                                interval,
                                ordinal,
                                dayOfWeek,
                                month,
                                recurrence.count
                            )

                            else -> getString(
                                Res.string.rrule_yearly_ordinalweek_forever,
                                interval,
                                ordinal,
                                dayOfWeek,
                                month
                            )
                        }
                    }
                }
            }
        }
    }
}

 /**
  * Converts a day flag to its java.time display name: length 1 gives the narrow form, 2 the short
  * form, and any other value the full name. Each call in this file passes 2.
  */
 fun dayToString(day: Int, dayOfWeekLength: Int, locale: Locale = Locale.getDefault()): String {
    val dayOfWeek = dayToUtilDay(day)
    val style = when (dayOfWeekLength) {
        1 -> TextStyle.NARROW
        2 -> TextStyle.SHORT
        else -> TextStyle.FULL
    }
    return dayOfWeek.getDisplayName(style, locale)
}

// Maps the recurrence day bit flags to java.time days
 fun dayToUtilDay(day: Int): DayOfWeek {
    // Exactly seven flag values are accepted, one per day. Anything else, including a sum of two
    // flags, throws IllegalArgumentException.
    return when (day) {
        131072 -> DayOfWeek.MONDAY
        262144 -> DayOfWeek.TUESDAY
        524288 -> DayOfWeek.WEDNESDAY
        1048576 -> DayOfWeek.THURSDAY
        2097152 -> DayOfWeek.FRIDAY
        4194304 -> DayOfWeek.SATURDAY
        65536 -> DayOfWeek.SUNDAY
        else -> throw IllegalArgumentException("Invalid day argument: $day")
    }
}

 /**
  * Returns the full month name for months 1 to 12 in the given locale.
  */
 fun getMonthOfYearStr(monthOfYear: Int, locale: Locale = Locale.getDefault()): String {
    val i = Month.of(monthOfYear).getDisplayName(
        TextStyle.FULL,
        locale
    )
    return i
}

 /**
  * Maps a position to a localized ordinal word. Only -1 and 1 through 4 have words, so 5 or -2
  * return "".
  */
 suspend fun getOrdinalString(bySetPos: Int): String {
    return when (bySetPos) {
        -1 -> getString(Res.string.last)
        1 -> getString(Res.string.first)
        2 -> getString(Res.string.second)
        3 -> getString(Res.string.third)
        4 -> getString(Res.string.fourth)
        else -> ""
    }
}

 /**
  * Reads the Calendar's instant, ignoring its own time zone, and re-expresses it as a local
  * date-time in tzId before formatting. An unknown tzId makes ZoneId.of throw.
  */
 private fun Calendar.formatDateTimeWithTimezone(
    tzId: String,
    format: String = "yyyy-MM-dd",
): String {
    val zone = ZoneId.of(tzId) // Convert TZ to ZoneId
    val instant = Instant.ofEpochMilli(this.timeInMillis)
    val dateTime = LocalDateTime.ofInstant(instant, zone)
    val formatter = DateTimeFormatter.ofPattern(format)
    return dateTime.format(formatter)
}

 /**
  * Korean and Japanese get hand-built year, month and day forms with their own unit markers. Every
  * other code uses the full month name followed by the day; for example, a date in March on day 5
  * with includeYear false gives "March 5" for "en".
  */
 private fun formatDateForLocale(date: LocalDate, locale: String, includeYear: Boolean = true): String {
    // The Locale is built from the code as a language only, so the month names below follow that
    // language with no country variant.
    val javaLocale = Locale(locale)
    // Matching is on the exact string, so a code such as "ko-KR" falls to the default branch.
    return when (locale) {
        "ko" -> if (includeYear) {
            "${date.year}년 ${date.monthValue}월 ${date.dayOfMonth}일"
        } else {
            "${date.monthValue}월 ${date.dayOfMonth}일"
        }

        "ja" -> if (includeYear) {
            "${date.year}年${date.monthValue}月${date.dayOfMonth}日"
        } else {
            "${date.monthValue}月${date.dayOfMonth}日"
        }

        else -> {
            val monthName = date.month.getDisplayName(TextStyle.FULL, javaLocale)
            if (includeYear) {
                "$monthName ${date.dayOfMonth}, ${date.year}"
            } else {
                "$monthName ${date.dayOfMonth}"
            }
        }
    }
}
