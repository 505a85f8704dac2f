// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class DateFormatOption(val value: Int, val format: String, val momentFormat: String) {
    System(0, "MMM d, yyyy", "ll"),
    YearMonthDayDash(1, "yyyy-MM-dd", "YYYY-MM-DD"),
    YearMonthDayDot(2, "yyyy.MM.dd", "YYYY.MM.DD"),
    MonthDayYearSlash(3, "MM/dd/yyyy", "MM/DD/YYYY"),
    DayMonthYearSlash(4, "dd/MM/yyyy", "DD/MM/YYYY"),
    DayMonthYearDot(5, "dd.MM.yyyy", "DD.MM.YYYY");

    companion object {
        fun of(value: Int): DateFormatOption = entries.firstOrNull { it.value == value } ?: System
    }
}
