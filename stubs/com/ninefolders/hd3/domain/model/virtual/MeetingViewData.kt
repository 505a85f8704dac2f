// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

import com.ninefolders.hd3.domain.manager.StringManager

/**
 * The meeting a mail carries, read from the mail's packed meeting info: elements separated by \u0001,
 * each "value\u0002TAG" (tags UID, METHOD, TITLE, LOC, DTSTART, DTEND, ALLDAY, ORGMAIL, RRULE,
 * and REQ / OPT / RES holding comma-separated attendee addresses).
 */
data class MeetingViewData(
    val uid: String?,
    val method: String?,
    val title: String?,
    val location: String?,
    val startTime: String?,
    val endTime: String?,
    val allDay: Boolean,
    val organizerEmail: String?,
    val recurrenceStr: String?,
    val requiredAttendees: List<String>,
    val optionalAttendees: List<String>,
    val resourceAttendees: List<String>,
) {
    companion object {
        /** Null when [meetingInfo] holds no meeting. */
        fun create(stringManager: StringManager, meetingInfo: String?): MeetingViewData? {
            if (meetingInfo.isNullOrBlank()) return null
            val values = meetingInfo.split('\u0001').mapNotNull { element ->
                val i = element.lastIndexOf('\u0002')
                if (i < 0) null else element.substring(i + 1) to element.substring(0, i)
            }.toMap()
            if (values.isEmpty()) return null
            fun list(tag: String) = values[tag].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
            return MeetingViewData(
                uid = values["UID"],
                method = values["METHOD"],
                title = values["TITLE"],
                location = values["LOC"],
                startTime = values["DTSTART"],
                endTime = values["DTEND"],
                allDay = values["ALLDAY"] == "1",
                organizerEmail = values["ORGMAIL"],
                recurrenceStr = values["RRULE"]?.takeIf { it.isNotBlank() },
                requiredAttendees = list("REQ"),
                optionalAttendees = list("OPT"),
                resourceAttendees = list("RES"),
            )
        }
    }
}
