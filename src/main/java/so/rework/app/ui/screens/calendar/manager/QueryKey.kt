/*
 * QueryKey pairs a calendar id with a period string. Its companion builds a month period string
 * from the focus date and caller-supplied alignment functions.
 */
package so.rework.app.ui.screens.calendar.manager

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

/**
 * 查询键类，用于标识具体的查询请求
 */
data class QueryKey(
	val calendarId: Long,
	val periodKey: String
) {
	companion object {
		fun createMonthPeriodKey(
			focusDate: LocalDate,
			startDayOfWeek: DayOfWeek,
			getAlignedStartDay: (yearMonth: YearMonth, dayOfWeek: DayOfWeek) -> LocalDate,
			getAlignedEndDay: (yearMonth: YearMonth, dayOfWeek: DayOfWeek) -> LocalDate
		): String {
			val yearMonth = YearMonth.from(focusDate)
			// 计算对齐的开始和结束日期
			val alignedStartDate = getAlignedStartDay(yearMonth, startDayOfWeek)
			val alignedEndDate = getAlignedEndDay(yearMonth, startDayOfWeek)
			
			// Only day-of-month values are used, and they are not padded. For example, month 3
			// with aligned days 26 and 6 gives "Y-03-26-6".
			return "${yearMonth.year}-${yearMonth.monthValue.toString().padStart(2, '0')}-${alignedStartDate.dayOfMonth}-${alignedEndDate.dayOfMonth}"
		}
	}
}
