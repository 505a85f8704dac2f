// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): iCalendar text to events and back.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.data.meeting.ICalendarReader
import com.ninefolders.hd3.domain.manager.ICalendarEvent
import com.ninefolders.hd3.domain.manager.ICalendarManager

class ICalendarManagerImpl(private val context: Context) : ICalendarManager {

    override fun parseICalendar(data: String?, ownerEmail: String, onlyFirst: Boolean): List<ICalendarEvent> {
        if (data.isNullOrBlank()) return emptyList()
        val events = ICalendarReader.parse(data).flatMap { root -> if (root.name == "VEVENT") listOf(root) else root.components("VEVENT") }
        val result = ArrayList<ICalendarEvent>()
        for (e in events) {
            val start = e.first("DTSTART") ?: continue
            val startMillis = start.timeMillis() ?: continue
            result.add(
                ICalendarEvent(
                    uid = e.first("UID")?.value,
                    summary = e.first("SUMMARY")?.value?.let(ICalendarReader::unescape),
                    location = e.first("LOCATION")?.value?.let(ICalendarReader::unescape),
                    description = e.first("DESCRIPTION")?.value?.let(ICalendarReader::unescape),
                    organizer = e.first("ORGANIZER")?.value?.let(ICalendarReader::mailto),
                    attendees = e.all("ATTENDEE").map { ICalendarReader.mailto(it.value) },
                    rrule = e.first("RRULE")?.value,
                    dtStart = startMillis,
                    dtEnd = e.first("DTEND")?.timeMillis(),
                    duration = e.first("DURATION")?.value,
                    allDay = start.isDate,
                    sequence = e.first("SEQUENCE")?.value?.trim()?.toIntOrNull(),
                    dtStamp = e.first("DTSTAMP")?.timeMillis(),
                ),
            )
            if (onlyFirst) break
        }
        return result
    }

    override fun easToICalendar(event: ICalendarEvent, ownerEmail: String): String? {
        if (event.dtStart <= 0L) return null
        val lines = ArrayList<String>()
        lines += "BEGIN:VCALENDAR"
        lines += "VERSION:2.0"
        lines += "PRODID:-//RendaVan//Desktop//EN"
        lines += "METHOD:REQUEST"
        lines += "BEGIN:VEVENT"
        lines += "UID:" + (event.uid ?: java.util.UUID.randomUUID().toString())
        lines += "DTSTAMP:" + ICalendarReader.formatUtc(event.dtStamp ?: System.currentTimeMillis())
        if (event.allDay) {
            lines += "DTSTART;VALUE=DATE:" + ICalendarReader.formatDate(event.dtStart)
            event.dtEnd?.let { lines += "DTEND;VALUE=DATE:" + ICalendarReader.formatDate(it) }
        } else {
            lines += "DTSTART:" + ICalendarReader.formatUtc(event.dtStart)
            event.dtEnd?.let { lines += "DTEND:" + ICalendarReader.formatUtc(it) }
        }
        if (event.dtEnd == null) event.duration?.let { lines += "DURATION:$it" }
        event.rrule?.takeIf { it.isNotBlank() }?.let { lines += "RRULE:" + it.removePrefix("RRULE:") }
        event.summary?.let { lines += "SUMMARY:" + ICalendarReader.escape(it) }
        event.location?.let { lines += "LOCATION:" + ICalendarReader.escape(it) }
        event.description?.let { lines += "DESCRIPTION:" + ICalendarReader.escape(it) }
        (event.organizer ?: ownerEmail.takeIf { it.isNotBlank() })?.let { lines += "ORGANIZER:mailto:$it" }
        event.attendees.forEach { lines += "ATTENDEE;ROLE=REQ-PARTICIPANT;PARTSTAT=NEEDS-ACTION;RSVP=TRUE:mailto:$it" }
        event.sequence?.let { lines += "SEQUENCE:$it" }
        lines += "END:VEVENT"
        lines += "END:VCALENDAR"
        return lines.joinToString("\r\n", postfix = "\r\n") { ICalendarReader.fold(it) }
    }
}
