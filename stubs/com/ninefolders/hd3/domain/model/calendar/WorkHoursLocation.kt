// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.calendar): the members this program calls.
package com.ninefolders.hd3.domain.model.calendar

enum class WorkHoursLocation(val value: Int) {
    NoLocation(0),
    Office(1),
    Remote(2);

    companion object {
        fun fromValue(value: Int): WorkHoursLocation = entries.firstOrNull { it.value == value } ?: NoLocation
    }
}
