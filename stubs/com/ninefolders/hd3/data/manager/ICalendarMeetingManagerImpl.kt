// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): meeting replies as iCalendar text.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.data.meeting.ICalendarReader
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.ICalendarEvent
import com.ninefolders.hd3.domain.manager.ICalendarMeetingManager
import com.ninefolders.hd3.domain.manager.SyncServiceManager

class ICalendarMeetingManagerImpl(
    private val context: Context,
    private val syncServiceManager: SyncServiceManager,
    private val factory: DomainFactory,
) : ICalendarMeetingManager {

    enum class Response(val partStat: String) { Accepted("ACCEPTED"), Tentative("TENTATIVE"), Declined("DECLINED") }

    /** A METHOD:REPLY iCalendar answering [event] for [attendeeEmail]. */
    fun createReply(event: ICalendarEvent, attendeeEmail: String, response: Response, comment: String? = null): String {
        val lines = ArrayList<String>()
        lines += "BEGIN:VCALENDAR"
        lines += "VERSION:2.0"
        lines += "PRODID:-//RendaVan//Desktop//EN"
        lines += "METHOD:REPLY"
        lines += "BEGIN:VEVENT"
        lines += "UID:" + (event.uid ?: "")
        lines += "DTSTAMP:" + ICalendarReader.formatUtc(System.currentTimeMillis())
        lines += if (event.allDay) "DTSTART;VALUE=DATE:" + ICalendarReader.formatDate(event.dtStart)
        else "DTSTART:" + ICalendarReader.formatUtc(event.dtStart)
        event.dtEnd?.let { lines += if (event.allDay) "DTEND;VALUE=DATE:" + ICalendarReader.formatDate(it) else "DTEND:" + ICalendarReader.formatUtc(it) }
        event.summary?.let { lines += "SUMMARY:" + ICalendarReader.escape(it) }
        event.organizer?.let { lines += "ORGANIZER:mailto:$it" }
        lines += "ATTENDEE;PARTSTAT=${response.partStat}:mailto:$attendeeEmail"
        comment?.takeIf { it.isNotBlank() }?.let { lines += "COMMENT:" + ICalendarReader.escape(it) }
        event.sequence?.let { lines += "SEQUENCE:$it" }
        lines += "END:VEVENT"
        lines += "END:VCALENDAR"
        return lines.joinToString("\r\n", postfix = "\r\n") { ICalendarReader.fold(it) }
    }
}
