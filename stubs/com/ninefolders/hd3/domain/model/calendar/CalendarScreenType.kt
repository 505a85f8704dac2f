// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.calendar): the members this program calls.
package com.ninefolders.hd3.domain.model.calendar

import kotlinx.serialization.Serializable

@Serializable
enum class CalendarScreenType(val value: Int) {
    MONTH(0),
    WEEK(1),
    DAY(2),
    SEARCH(3);

    companion object {
        fun fromValue(value: Int): CalendarScreenType = entries.firstOrNull { it.value == value } ?: MONTH
    }
}
