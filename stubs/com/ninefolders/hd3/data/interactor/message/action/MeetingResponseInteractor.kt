// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.message.action): records the user's answer to a meeting invitation mail.
package com.ninefolders.hd3.data.interactor.message.action

import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.meeting.UserMeetingResponse

class MeetingResponseInteractor(private val factory: DomainFactory) {
    data class Param(
        val response: UserMeetingResponse,
        val comment: String?,
        val proposedTime: Long?,
        val sendResponse: Boolean,
    )

    suspend operator fun invoke(messageId: Long, param: Param): Boolean {
        val message = MailStore.messages[messageId] ?: return false
        MailStore.meetingResponses[message.id] = param.response.value
        message.flagRead = true
        return true
    }
}
