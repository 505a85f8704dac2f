// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class OnlineMeetingType(val value: Int) {
    Zoom(1),
    GotoMeeting(2),
    Teams(3),
    Webex(4),
    Hangout(5);

    companion object {
        fun of(value: Int): OnlineMeetingType? = entries.firstOrNull { it.value == value }
    }
}
