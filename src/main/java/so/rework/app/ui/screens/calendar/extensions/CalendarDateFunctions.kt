/*
 * Plain-function forms of the LocalDate and YearMonth extensions of the same names; each passes
 * its arguments on unchanged.
 */
package so.rework.app.ui.screens.calendar.extensions

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

fun toJulianDay(date: LocalDate): Int = date.toJulianDay()

fun getAlignedStartDay(yearMonth: YearMonth, startDayOfWeek: DayOfWeek): LocalDate =
    yearMonth.getAlignedStartDay(startDayOfWeek)

fun getAlignedEndDay(yearMonth: YearMonth, startDayOfWeek: DayOfWeek): LocalDate =
    yearMonth.getAlignedEndDay(startDayOfWeek)
