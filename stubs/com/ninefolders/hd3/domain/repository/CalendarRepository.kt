// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.entity.CalendarEntity

data class CalendarEventRecord(
    val id: Long,
    val calendarId: Long = -1L,
    val title: String? = null,
    val dtStart: Long? = null,
    val dtEnd: Long? = null,
)

interface CalendarRepository {
    fun getCalendarFolders(): List<CalendarEntity>
    fun getEventById(eventId: Long): CalendarEventRecord?
    fun clearUnlinkedAccountData(accountIds: List<Long>)
    fun findEventIdByClientId(accountId: Long, clientId: String): Long
    fun updateEventTime(eventId: Long, newStartProposeTime: Long, newEndProposeTime: Long): Int
}
