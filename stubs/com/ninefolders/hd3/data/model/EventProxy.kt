// Stand-in for the maker's core library (com.ninefolders.hd3.data.model.EventProxy): an event row as the calendar provider writes it.
package com.ninefolders.hd3.data.model

class EventProxy {
    var title: String? = null
    var eventTimezone: String? = null
    var allDay: Int = 0
    var originalAllDay: Int = 0
    var calendarId: Long = -1
    var dtStart: Long = 0
    var dtEnd: Long = 0
    var originalSyncId: String? = null
    var originalId: Long = -1
    var originalInstanceTime: Long = 0
    var status: Long = 0
}
