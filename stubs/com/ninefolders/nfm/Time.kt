// Stand-in for the maker's core library (com.ninefolders.nfm.Time): a broken-down calendar time like Android's Time.
package com.ninefolders.nfm

import java.util.Calendar
import java.util.TimeZone

class Time(timezone: String = TimeZone.getDefault().id) {
    var timezone: String = timezone
        private set
    var year: Int = 1970
    var month: Int = 0
    var monthDay: Int = 1
    var hour: Int = 0
    var minute: Int = 0
    var second: Int = 0
    var allDay: Boolean = false
    var weekDay: Int = 0
    var yearDay: Int = 0

    private fun calendar(): Calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone))

    fun set(millis: Long) {
        val c = calendar()
        c.timeInMillis = millis
        fromCalendar(c)
        allDay = false
    }

    fun set(other: Time) {
        timezone = other.timezone
        year = other.year; month = other.month; monthDay = other.monthDay
        hour = other.hour; minute = other.minute; second = other.second
        allDay = other.allDay; weekDay = other.weekDay; yearDay = other.yearDay
    }

    fun set(monthDay: Int, month: Int, year: Int) {
        this.year = year; this.month = month; this.monthDay = monthDay
        hour = 0; minute = 0; second = 0; allDay = true
    }

    fun toMillis(ignoreDst: Boolean): Long {
        val c = calendar()
        c.clear()
        if (allDay) c.set(year, month, monthDay, 0, 0, 0) else c.set(year, month, monthDay, hour, minute, second)
        return c.timeInMillis
    }

    fun normalize(ignoreDst: Boolean): Long {
        val millis = toMillis(ignoreDst)
        val keepAllDay = allDay
        val c = calendar()
        c.timeInMillis = millis
        fromCalendar(c)
        allDay = keepAllDay
        return millis
    }

    fun setTimezoneWithId(id: String) {
        timezone = id
    }

    fun switchTimezone(id: String) {
        val millis = toMillis(true)
        timezone = id
        set(millis)
    }

    private fun fromCalendar(c: Calendar) {
        year = c.get(Calendar.YEAR); month = c.get(Calendar.MONTH); monthDay = c.get(Calendar.DAY_OF_MONTH)
        hour = c.get(Calendar.HOUR_OF_DAY); minute = c.get(Calendar.MINUTE); second = c.get(Calendar.SECOND)
        weekDay = c.get(Calendar.DAY_OF_WEEK) - 1; yearDay = c.get(Calendar.DAY_OF_YEAR) - 1
    }
}
