// Stand-in for the maker's core library (com.ninefolders.hd3.data.extension): a scheduled mail shown as a mail-list row.
package com.ninefolders.hd3.data.extension

import com.ninefolders.hd3.domain.manager.DateTimeController
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.MessageType
import com.ninefolders.hd3.domain.model.virtual.Person
import com.ninefolders.hd3.domain.model.virtual.RecipientName
import com.rework.foundation.model.schedulesend.ScheduledEmail

fun ScheduledEmail.toConversation(accountId: Long, dateTimeController: DateTimeController): Conversation {
    val rawId = id.toLongOrNull() ?: id.hashCode().toLong()
    val sender = from.orEmpty()
    val recipients = to.map { Person(null, it) }
    return Conversation(
        id = ConversationItemId(rawId, accountId, serverId = id),
        accountId = accountId,
        serverId = id,
        subject = subject.orEmpty(),
        senderPerson = Person(null, sender),
        recipientName = RecipientName(to.joinToString(", "), recipients),
        dateMs = scheduledAt,
        read = true,
        messageType = MessageType.Schedule,
        formattedDate = dateTimeController.getDatetimeToMailDetail(scheduledAt),
        scheduledStatus = status,
    )
}
