// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.calendar): the members this program calls.
package com.ninefolders.hd3.domain.model.calendar

enum class EventDuration(val value: Int) {
    MINUTES_15(15),
    MINUTES_30(30),
    MINUTES_45(45),
    DURATION_1H(60),
    DURATION_90M(90),
    DURATION_2H(120);

    companion object {
        fun fromValue(value: Int): EventDuration = entries.firstOrNull { it.value == value } ?: DURATION_1H
    }
}
