/*
 * Drives OxCalendarState as the picker does. It pages forward and back in each view, steps from
 * the day view to the month and year views, and comes back down through setYear and setYearMonth.
 * It reads the enabled flags at the 1900 and 2100 limits and the grid's first cells for Sunday and
 * Monday week starts.
 */
package so.rework.app.ui.model

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Year
import java.time.YearMonth
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import so.rework.app.ui.components.date.CalendarViewType
import so.rework.app.ui.components.date.OxCalendarState

/** The mini calendar's paging: months in the day view, years in the month view, 12-year pages in the year view. */
class OxCalendarStateTest {

    @Test
    fun pagesMonthsThenYearsThenYearRangesAndStepsBackDown() {
        val state = OxCalendarState(LocalDate.of(2026, 1, 15))
        state.navigationNext()
        assertEquals(LocalDate.of(2026, 2, 15), state.dayViewDate)
        state.navigationPrevious(); state.navigationPrevious()
        // Paging keeps the day of month, so 15 January paged back twice gives 15 December of the
        // year before.
        assertEquals(LocalDate.of(2025, 12, 15), state.dayViewDate)

        state.nextStep()
        assertEquals(CalendarViewType.Month, state.viewType)
        state.navigationNext()
        // The month view pages by year and keeps the month, so December 2025 becomes December
        // 2026.
        assertEquals(YearMonth.of(2026, 12), state.monthViewDate)

        state.nextStep()
        assertEquals(CalendarViewType.Year, state.viewType)
        // Pages start every 12 years in line with 2020, so 2026 falls in 2020 - 2031 and the page
        // after it is 2032 - 2043.
        assertEquals("2020 - 2031", state.yearViewRangeString())
        state.navigationNext()
        assertEquals("2032 - 2043", state.yearViewRangeString())

        state.setYear(2035)
        assertEquals(CalendarViewType.Month, state.viewType)
        // setYear keeps the month view's month, December, and moves it to the chosen year.
        assertEquals(YearMonth.of(2035, 12), state.monthViewDate)
        state.setYearMonth(YearMonth.of(2035, 3))
        assertEquals(CalendarViewType.Day, state.viewType)
        // setYearMonth returns to the day view on the first of that month.
        assertEquals(LocalDate.of(2035, 3, 1), state.dayViewDate)
    }

    @Test
    fun pagingStopsAtTheEndsOf1900To2100() {
        val state = OxCalendarState(LocalDate.of(2100, 12, 5))
        state.currentYearMonthString()
        assertFalse(state.dayNextEnabled)
        assertTrue(state.dayPreviousEnabled)
        state.nextStep(); state.monthViewYearString()
        assertFalse(state.monthNextEnabled)
        state.nextStep()
        assertEquals(Year.of(2100), state.yearViewDate)
        // 2092 is 2020 + 6 × 12, and the page is cut at 2100 instead of running to 2103.
        assertEquals("2092 - 2100", state.yearViewRangeString())
        assertFalse(state.yearNextEnabled)

        state.applyDate(LocalDate.of(1900, 1, 20))
        state.currentYearMonthString()
        // January 1900 is the first month allowed, so paging back is off.
        assertFalse(state.dayPreviousEnabled)
    }

    @Test
    fun theMonthGridStartsOnTheChosenFirstDayOfWeek() {
        val state = OxCalendarState(LocalDate.of(2026, 12, 11)) // December 2026 starts on a Tuesday
        state.updateStartDayOfWeek(DayOfWeek.SUNDAY)
        // Row 0, column 0 is the week-start day on or before 1 December, which is Sunday 29
        // November. The 1st then falls in column 2.
        assertEquals(LocalDate.of(2026, 11, 29), state.dateOfMonth(0, 0))
        assertEquals(LocalDate.of(2026, 12, 1), state.dateOfMonth(0, 2))
        state.updateStartDayOfWeek(DayOfWeek.MONDAY)
        assertEquals(LocalDate.of(2026, 11, 30), state.dateOfMonth(0, 0))
        // With a Monday start the grid begins on 30 November. Row 5, column 6 is cell 5 × 7 + 6 =
        // 41, and 30 November plus 41 days is 10 January 2027.
        assertEquals(LocalDate.of(2027, 1, 10), state.dateOfMonth(5, 6))
    }
}
