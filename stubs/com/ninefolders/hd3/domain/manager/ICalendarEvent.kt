// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.ICalendarEvent): one VEVENT of an iCalendar text, as ICalendarManager reads and writes it.
package com.ninefolders.hd3.domain.manager

data class ICalendarEvent(
    val uid: String? = null,
    val summary: String? = null,
    val location: String? = null,
    val description: String? = null,
    val organizer: String? = null,
    val attendees: List<String> = emptyList(),
    val rrule: String? = null,
    val dtStart: Long = 0L,
    val dtEnd: Long? = null,
    val duration: String? = null,
    val allDay: Boolean = false,
    val sequence: Int? = null,
    val dtStamp: Long? = null,
    val previouslyUpdated: Boolean = false,
)
