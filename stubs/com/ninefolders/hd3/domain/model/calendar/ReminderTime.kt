// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.calendar): the members this program calls.
package com.ninefolders.hd3.domain.model.calendar

/** [value] is in minutes before the event; -1 means no reminder. */
enum class ReminderTime(val value: Int) {
    Off(-1),
    AtTimeOfEvent(0),
    Before5Minutes(5),
    Before10Minutes(10),
    Before15Minutes(15),
    Before30Minutes(30),
    Before1Hour(60),
    Before2Hours(120),
    Before12Hours(720),
    Before1Day(1440),
    Before2Days(2880),
    Before1Week(10080);

    companion object {
        fun fromValue(value: Int): ReminderTime = entries.firstOrNull { it.value == value } ?: Before15Minutes
    }
}
