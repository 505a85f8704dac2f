// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.calendar): the members this program calls.
package com.ninefolders.hd3.domain.model.calendar

enum class FirstDayOfWeek(val value: Int) {
    LocaleDefault(0),
    Monday(1),
    Tuesday(2),
    Wednesday(3),
    Thursday(4),
    Friday(5),
    Saturday(6),
    Sunday(7);

    companion object {
        fun fromValue(value: Int): FirstDayOfWeek = entries.firstOrNull { it.value == value } ?: LocaleDefault
    }
}
