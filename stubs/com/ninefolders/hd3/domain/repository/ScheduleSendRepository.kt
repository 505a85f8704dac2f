// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.manager.DateTimeController
import com.ninefolders.hd3.domain.model.MessageType
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Person

data class ScheduledEmail(
    val id: Long,
    val serverId: String,
    val subject: String = "",
    val snippet: String? = null,
    val fromName: String = "",
    val fromAddress: String = "",
    val scheduledTime: Long = 0L,
) {
    fun toConversation(accountId: Long, dateTimeController: DateTimeController): Conversation =
        Conversation(
            id = ConversationItemId(rawId = id, accountId = accountId, serverId = serverId),
            serverId = serverId,
            subject = subject,
            snippet = snippet,
            senderPerson = Person(fromName, fromAddress),
            dateMs = scheduledTime,
            messageType = MessageType.Schedule,
        )
}

interface ScheduleSendRepository {
    fun getEmail(serverId: String): ScheduledEmail?
    fun getEmails(accountId: Long): List<Conversation>
    fun startPolling()
    fun stopPolling()
}
