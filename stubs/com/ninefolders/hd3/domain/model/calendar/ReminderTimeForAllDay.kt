// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.calendar): the members this program calls.
package com.ninefolders.hd3.domain.model.calendar

/** [value] is in minutes before the start of the all-day event; -1 means no reminder. */
enum class ReminderTimeForAllDay(val value: Int) {
    Never(-1),
    BeforeAM(900),
    BeforePM(540),
    Before1Week(10080);

    companion object {
        fun fromValue(value: Int): ReminderTimeForAllDay = entries.firstOrNull { it.value == value } ?: BeforeAM
    }
}
