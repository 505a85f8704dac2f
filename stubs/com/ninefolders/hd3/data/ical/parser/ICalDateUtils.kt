// Stand-in for the maker's core library (com.ninefolders.hd3.data.ical.parser.ICalDateUtils): the members this program calls.
package com.ninefolders.hd3.data.ical.parser

import java.time.ZoneId

object ICalDateUtils {
    /** The local time zone as a VTIMEZONE block naming its TZID. */
    fun getICalTimeZone(): String {
        val zone = ZoneId.systemDefault()
        val offset = zone.rules.getOffset(java.time.Instant.now()).id.replace(":", "").let { if (it == "Z") "+0000" else it }
        return buildString {
            append("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nBEGIN:VTIMEZONE\r\n")
            append("TZID:").append(zone.id).append("\r\n")
            append("BEGIN:STANDARD\r\nDTSTART:19700101T000000\r\n")
            append("TZOFFSETFROM:").append(offset).append("\r\nTZOFFSETTO:").append(offset).append("\r\n")
            append("END:STANDARD\r\nEND:VTIMEZONE\r\nEND:VCALENDAR\r\n")
        }
    }
}
