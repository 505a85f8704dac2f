// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.ICalendarManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

interface ICalendarManager {
    fun parseICalendar(data: String?, ownerEmail: String, onlyFirst: Boolean): List<ICalendarEvent>
    fun easToICalendar(event: ICalendarEvent, ownerEmail: String): String?
}
