// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

data class CalendarInstanceAlertsEntity(
    val id: Long,
    val eventId: Long,
    val begin: Long,
    val end: Long,
    val alarmTime: Long,
    val minutes: Int = 0,
    val state: Int = 0,
    val title: String? = null,
    val eventLocation: String? = null,
    val allDay: Boolean = false,
)
