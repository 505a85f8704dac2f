// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity.values): the members this program calls.
package com.ninefolders.hd3.domain.entity.values

import java.time.LocalDateTime

data class MeetingExtendResponse(
    var sendEmail: Boolean = true,
    var newTimeProposalStartTime: LocalDateTime? = null,
    var newTimeProposalEndTime: LocalDateTime? = null,
    var timeZone: String? = null,
    var note: String? = null,
    var responseTime: Long = 0L,
    var meetingStatus: Int = 0,
) {
    val isCanceledMeeting: Boolean
        get() = meetingStatus == MEETING_STATUS_CANCELED || meetingStatus == MEETING_STATUS_CANCELED_RECEIVED

    val isOneAttendeeIsAOrganizer: Boolean
        get() = meetingStatus == MEETING_STATUS_MEETING

    val hasNewTimeProposal: Boolean
        get() = newTimeProposalStartTime != null && newTimeProposalEndTime != null

    @JvmName("changeMeetingStatus")
    fun setMeetingStatus(status: Int) {
        meetingStatus = status
    }

    fun set(other: MeetingExtendResponse) {
        sendEmail = other.sendEmail
        newTimeProposalStartTime = other.newTimeProposalStartTime
        newTimeProposalEndTime = other.newTimeProposalEndTime
        timeZone = other.timeZone
        note = other.note
        responseTime = other.responseTime
        meetingStatus = other.meetingStatus
    }

    fun clear() {
        set(MeetingExtendResponse())
    }

    companion object {
        const val MEETING_STATUS_APPOINTMENT = 0
        const val MEETING_STATUS_MEETING = 1
        const val MEETING_STATUS_RECEIVED = 3
        const val MEETING_STATUS_CANCELED = 7
        const val MEETING_STATUS_CANCELED_RECEIVED = 15

        val DEFAULT: MeetingExtendResponse get() = MeetingExtendResponse()
        val None: MeetingExtendResponse get() = MeetingExtendResponse()
    }
}
