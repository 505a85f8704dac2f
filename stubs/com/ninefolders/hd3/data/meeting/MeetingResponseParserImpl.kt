// Stand-in for the maker's core library (com.ninefolders.hd3.data.meeting): reads a meeting request or reply (iCalendar) into its fields.
package com.ninefolders.hd3.data.meeting

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.meeting.MeetingResponseParser

class MeetingResponseParserImpl(
    private val context: Context,
    private val factory: DomainFactory,
) : MeetingResponseParser {

    /**
     * The fields of the first VEVENT: METHOD, UID, SUMMARY, LOCATION, DESCRIPTION, ORGANIZER, DTSTART, DTEND
     * (epoch millis), RRULE, SEQUENCE, RECURRENCE-ID, ALLDAY, and for a reply the ATTENDEE and its PARTSTAT.
     */
    override fun parse(iCalendar: String?): Map<String, String> {
        if (iCalendar.isNullOrBlank()) return emptyMap()
        val calendar = ICalendarReader.parse(iCalendar).firstOrNull { it.name == "VCALENDAR" } ?: return emptyMap()
        val event = calendar.components("VEVENT").firstOrNull() ?: return emptyMap()
        val out = LinkedHashMap<String, String>()
        calendar.first("METHOD")?.let { out["METHOD"] = it.value.trim().uppercase() }
        for (name in listOf("UID", "SUMMARY", "LOCATION", "DESCRIPTION", "RRULE", "SEQUENCE", "STATUS")) {
            event.first(name)?.let { out[name] = ICalendarReader.unescape(it.value) }
        }
        event.first("ORGANIZER")?.let {
            out["ORGANIZER"] = ICalendarReader.mailto(it.value)
            it.params["CN"]?.let { cn -> out["ORGANIZER_NAME"] = cn }
        }
        val start = event.first("DTSTART")
        start?.timeMillis()?.let { out["DTSTART"] = it.toString() }
        event.first("DTEND")?.timeMillis()?.let { out["DTEND"] = it.toString() }
        event.first("DURATION")?.let { out["DURATION"] = it.value }
        event.first("RECURRENCE-ID")?.timeMillis()?.let { out["RECURRENCE-ID"] = it.toString() }
        if (start != null) out["ALLDAY"] = if (start.isDate) "1" else "0"
        event.all("ATTENDEE").firstOrNull { it.params.containsKey("PARTSTAT") }?.let {
            out["ATTENDEE"] = ICalendarReader.mailto(it.value)
            out["PARTSTAT"] = it.params["PARTSTAT"]!!.uppercase()
        }
        event.first("COMMENT")?.let { out["COMMENT"] = ICalendarReader.unescape(it.value) }
        return out
    }
}
