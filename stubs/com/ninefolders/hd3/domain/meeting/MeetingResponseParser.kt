// Stand-in for the maker's core library (com.ninefolders.hd3.domain.meeting.MeetingResponseParser).
package com.ninefolders.hd3.domain.meeting

interface MeetingResponseParser {
    fun parse(iCalendar: String?): Map<String, String>
}
