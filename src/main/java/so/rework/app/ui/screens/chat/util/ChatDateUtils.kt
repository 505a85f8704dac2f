/*
 * Extension functions on epoch-millisecond timestamps that compare calendar fields in the device's
 * default time zone and locale, because each one uses Calendar.getInstance(). isToday and
 * isYesterday build on isSameDay, and isThisWeek also calls isSameDay after moving both dates back
 * to the start of their week.
 */
package so.rework.app.ui.screens.chat.util

import java.util.Calendar
import java.util.Date

/**
 * Groups both timestamps by their (year, day-of-year) pair, and a single group means the same
 * calendar day; for example, 23:59 and 00:01 on the following day give two groups.
 */
fun Long.isSameDay(anothorTimestamp: Long): Boolean {
    return listOf(this, anothorTimestamp).groupBy { ts ->
        val cal = Calendar.getInstance()
        cal.time = Date(ts)
        val year = cal.get(Calendar.YEAR)
        val dayOfYear = cal.get(Calendar.DAY_OF_YEAR)
        year to dayOfYear
    }.size == 1
}

/**
 * Matches down to the minute, so seconds and milliseconds are ignored.
 */
fun Long.isSameDateTime(otherTimestamp: Long): Boolean {
    val calendar1: Calendar = Calendar.getInstance().apply {
        timeInMillis = this@isSameDateTime
    }
    val calendar2: Calendar = Calendar.getInstance().apply {
        timeInMillis = otherTimestamp
    }
    return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
            calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR) &&
            calendar1.get(Calendar.HOUR_OF_DAY) == calendar2.get(Calendar.HOUR_OF_DAY) &&
            calendar1.get(Calendar.MINUTE) == calendar2.get(Calendar.MINUTE)
}

fun Long.isToday(): Boolean {
    return isSameDay(System.currentTimeMillis())
}

fun Long.isYesterday(): Boolean {
    // Yesterday is taken as exactly 24 hours before now, not as the previous calendar date.
    return isSameDay(System.currentTimeMillis() - 24 * 60 * 60 * 1000)
}

fun Long.isThisWeek(): Boolean {
    val cal1 = Calendar.getInstance()
    cal1.time = Date(this)
    val weekOfYear1 = cal1.get(Calendar.WEEK_OF_YEAR)
    val cal2 = Calendar.getInstance()
    cal2.time = Date(System.currentTimeMillis())
    val weekOfYear2 = cal2.get(Calendar.WEEK_OF_YEAR)
    // Steps each date back to the first day of its week: with Sunday first (1), a Wednesday (4)
    // goes (4-1+7)%7 = 3 days back.
    cal1.add(Calendar.DAY_OF_MONTH, -((cal1.get(Calendar.DAY_OF_WEEK) - cal1.firstDayOfWeek + 7) % 7))
    cal2.add(Calendar.DAY_OF_MONTH, -((cal2.get(Calendar.DAY_OF_WEEK) - cal2.firstDayOfWeek + 7) % 7))

    // Both the week number and the week-start day must match, which keeps the same week number in
    // different years apart.
    return weekOfYear1 == weekOfYear2 && cal1.timeInMillis.isSameDay(cal2.timeInMillis)
}

fun Long.isThisYear(): Boolean {
    val cal1 = Calendar.getInstance()
    cal1.time = Date(this)
    val year1 = cal1.get(Calendar.YEAR)

    val cal2 = Calendar.getInstance()
    cal2.time = Date(System.currentTimeMillis())
    val year2 = cal2.get(Calendar.YEAR)

    return year1 == year2
}
