// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.calendar): the members this program calls.
package com.ninefolders.hd3.domain.model.calendar

enum class FirstWeekNumber(val value: Int) {
    DayOfTheYear(0),
    FourDayWeekOfTheYear(1),
    FullWeekDayOfTheYear(2);

    companion object {
        val FROM_FIRST_DAY_OF_WEEK: FirstWeekNumber = DayOfTheYear

        fun fromValue(value: Int): FirstWeekNumber = entries.firstOrNull { it.value == value } ?: DayOfTheYear
    }
}
