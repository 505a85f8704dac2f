package so.rework.app.ui.screens.calendar.extensions

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.TemporalAdjusters

/**
 * Julian day number of 1970-01-01, epoch day 0.
 */
private const val JULIAN_DAY_OF_EPOCH = 2440588L

/**
 * For example, 1970-01-02 is epoch day 1, so Julian day 2440589.
 */
fun LocalDate.toJulianDay(): Int = (toEpochDay() + JULIAN_DAY_OF_EPOCH).toInt()

fun LocalDate.toYearMonth(): YearMonth = YearMonth.from(this)

/**
 * previousOrSame: a date already on startDayOfWeek stays as it is.
 */
fun LocalDate.getAlignedStartDayOfWeek(startDayOfWeek: DayOfWeek): LocalDate =
    with(TemporalAdjusters.previousOrSame(startDayOfWeek))

/**
 * Always six days after the aligned start, a full seven-day week.
 */
fun LocalDate.getAlignedEndDayOfWeek(startDayOfWeek: DayOfWeek): LocalDate =
    getAlignedStartDayOfWeek(startDayOfWeek).plusDays(6)

/** First day shown in a month grid whose weeks start on [startDayOfWeek]. */
fun YearMonth.getAlignedStartDay(startDayOfWeek: DayOfWeek): LocalDate =
    atDay(1).getAlignedStartDayOfWeek(startDayOfWeek)

/** Last day shown in a month grid whose weeks start on [startDayOfWeek]. */
fun YearMonth.getAlignedEndDay(startDayOfWeek: DayOfWeek): LocalDate =
    atEndOfMonth().getAlignedEndDayOfWeek(startDayOfWeek)

/**
 * The same millis can give different dates in different zones.
 */
fun Long.toLocalDate(zoneId: ZoneId = ZoneId.systemDefault()): LocalDate =
    Instant.ofEpochMilli(this).atZone(zoneId).toLocalDate()

/** All-day times are kept in UTC; others in [zoneId]. */
fun LocalDateTime.toMillis(isAllDay: Boolean, zoneId: ZoneId = ZoneId.systemDefault()): Long =
    atZone(if (isAllDay) ZoneOffset.UTC else zoneId).toInstant().toEpochMilli()
