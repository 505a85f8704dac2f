// Stand-in for the maker's core library (com.ninefolders.hd3.data.message): the mail data the repositories share, kept in memory.
package com.ninefolders.hd3.data.message

import com.ninefolders.hd3.domain.entity.AttachmentEntity
import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.Person
import com.ninefolders.hd3.domain.model.virtual.RecipientName
import com.ninefolders.hd3.domain.repository.MessageFullBody
import com.rework.foundation.model.ai.AiExtraction
import com.rework.foundation.model.ai.AiSummary
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object MailStore {
    const val FLAG_LOADED_PARTIAL = 0x1
    const val FLAG_SEND_FAILED = 0x2
    const val FLAG_HIDDEN = 0x4

    private val mailboxIds = AtomicLong(1)
    private val messageIds = AtomicLong(1)
    private val attachmentIds = AtomicLong(1)

    val mailboxes = ConcurrentHashMap<Long, MailboxEntity>()
    val messages = ConcurrentHashMap<Long, MessageEntity>()
    val bodies = ConcurrentHashMap<Long, MessageFullBody>()
    val attachments = ConcurrentHashMap<Long, AttachmentEntity>()
    val aiSummaries = ConcurrentHashMap<Long, AiSummary>()
    val aiExtractions = ConcurrentHashMap<Long, AiExtraction>()
    val aiRequestTimes = ConcurrentHashMap<Long, Long>()
    val folderExpanded = ConcurrentHashMap<Long, Boolean>()
    val favoriteOrder = ConcurrentHashMap<Long, Int>()
    val syncable = ConcurrentHashMap<Long, Boolean>()
    val syncWindow = ConcurrentHashMap<Long, Int>()
    val aiFeedbacks = ConcurrentHashMap<Long, com.rework.foundation.model.ai.AiFeedBack>()
    val meetingResponses = ConcurrentHashMap<Long, Int>()

    fun addMailbox(mailbox: MailboxEntity): MailboxEntity {
        if (mailbox.id <= 0) mailbox.id = mailboxIds.getAndIncrement() else mailboxIds.accumulateAndGet(mailbox.id + 1) { a, b -> maxOf(a, b) }
        mailboxes[mailbox.id] = mailbox
        return mailbox
    }

    fun addMessage(message: MessageEntity): MessageEntity {
        if (message.id <= 0) message.id = messageIds.getAndIncrement()
        messages[message.id] = message
        return message
    }

    fun addAttachment(attachment: AttachmentEntity): AttachmentEntity {
        if (attachment.id <= 0) attachment.id = attachmentIds.getAndIncrement()
        attachments[attachment.id] = attachment
        return attachment
    }

    fun removeMessage(messageId: Long) {
        messages.remove(messageId)
        bodies.remove(messageId)
        aiSummaries.remove(messageId)
        aiExtractions.remove(messageId)
        attachments.values.removeIf { it.messageKey == messageId }
    }

    fun mailboxesOf(accountId: Long): List<MailboxEntity> =
        mailboxes.values.filter { it.accountKey == accountId }.sortedBy { it.id }

    fun mailboxOfType(accountId: Long, type: Int): MailboxEntity? =
        mailboxes.values.filter { it.accountKey == accountId && it.type == type }.minByOrNull { it.id }

    fun findMailbox(accountId: Long, serverId: String): MailboxEntity? =
        mailboxes.values.firstOrNull { it.accountKey == accountId && it.serverId == serverId }

    fun getOrCreateMailbox(accountId: Long, type: Int, name: String): MailboxEntity =
        synchronized(this) {
            mailboxOfType(accountId, type) ?: addMailbox(
                MailboxEntity(accountKey = accountId, displayName = name, type = type, serverId = null)
            )
        }

    fun messagesIn(mailboxId: Long): List<MessageEntity> =
        messages.values.filter { it.mailboxKey == mailboxId && (it.flags and FLAG_HIDDEN) == 0 }

    fun findMessage(mailboxId: Long, serverId: String): MessageEntity? =
        messages.values.firstOrNull { it.mailboxKey == mailboxId && it.serverId == serverId }

    fun attachmentsOf(messageId: Long): List<AttachmentEntity> =
        attachments.values.filter { it.messageKey == messageId }.sortedBy { it.id }

    fun clearAccounts(keep: (Long) -> Boolean) {
        messages.values.filter { !keep(it.accountKey) }.forEach { removeMessage(it.id) }
        mailboxes.values.removeIf { !keep(it.accountKey) }
        attachments.values.removeIf { it.accountKey > 0 && !keep(it.accountKey) }
    }

    fun folderType(mailboxType: Int): Int = when (mailboxType) {
        MailboxType.INBOX -> Folder.TYPE_INBOX
        MailboxType.DRAFTS -> Folder.TYPE_DRAFTS
        MailboxType.OUTBOX -> Folder.TYPE_OUTBOX
        MailboxType.SENT -> Folder.TYPE_SENT
        MailboxType.TRASH -> Folder.TYPE_TRASH
        MailboxType.JUNK -> Folder.TYPE_JUNK
        MailboxType.ARCHIVE -> Folder.TYPE_ARCHIVE
        else -> Folder.TYPE_MAIL
    }

    fun mailboxType(folderType: Int): Int? = when (folderType) {
        Folder.TYPE_INBOX -> MailboxType.INBOX
        Folder.TYPE_DRAFTS -> MailboxType.DRAFTS
        Folder.TYPE_OUTBOX -> MailboxType.OUTBOX
        Folder.TYPE_SENT -> MailboxType.SENT
        Folder.TYPE_TRASH -> MailboxType.TRASH
        Folder.TYPE_JUNK -> MailboxType.JUNK
        Folder.TYPE_ARCHIVE -> MailboxType.ARCHIVE
        else -> null
    }

    fun isMailMailbox(mailbox: MailboxEntity): Boolean = mailbox.type < MailboxType.CALENDAR

    fun toFolder(mailbox: MailboxEntity): Folder {
        val parent = mailbox.parentKey
        return Folder(
            id = mailbox.id,
            accountId = mailbox.accountKey,
            type = folderType(mailbox.type),
            name = mailbox.displayName,
            serverId = mailbox.serverId,
            parentId = parent,
            displayName = mailbox.displayName,
            color = mailbox.color,
            syncInterval = mailbox.syncInterval,
            flags = mailbox.flags,
            favorites = favoriteOrder[mailbox.id] ?: 0,
            expended = folderExpanded[mailbox.id] ?: false,
            hasChildren = mailboxes.values.any { it.parentKey == mailbox.id },
            isSync = syncable[mailbox.id] ?: true,
            path = mailbox.serverId,
            unreadCount = messagesIn(mailbox.id).count { !it.flagRead },
        )
    }

    fun toConversation(message: MessageEntity, children: List<Conversation> = emptyList()): Conversation {
        val sender = Address.getEmailAddress(message.from)
        val recipients = Address.parse(message.to)
        val atts = attachmentsOf(message.id)
        val mailbox = mailboxes[message.mailboxKey]
        return Conversation(
            id = ConversationItemId(message.id, message.accountKey, message.conversationId.orEmpty(), serverId = message.serverId),
            mailboxId = message.mailboxKey,
            serverId = message.serverId,
            internetMessageId = message.messageId,
            subject = message.subject.orEmpty(),
            snippet = message.snippet,
            senderPerson = Person(sender?.name, sender?.address.orEmpty()),
            recipientName = RecipientName(
                recipients.joinToString(", ") { it.toFriendly() },
                recipients.map { Person(it.name, it.address) },
            ),
            dateMs = message.timeStamp,
            formattedDate = listDate(message.timeStamp),
            read = message.flagRead && children.all { it.read },
            flagged = if (message.flagFavorite || children.any { it.flagged != 0 }) 1 else 0,
            hasAttachments = atts.any { !it.isInline } || children.any { it.hasAttachments },
            hasInlineAttachments = atts.any { it.isInline },
            draftFlags = message.draftType,
            size = atts.sumOf { it.size } + (bodies[message.id]?.let { (it.htmlContent?.length ?: 0) + (it.textContent?.length ?: 0) } ?: 0),
            // The message's categories as the list reads them: their ids, comma separated.
            categoryIndex = CategoryEntity.getCategoryIndexList(message.categoryIndex).joinToString(",").ifEmpty { null },
            folderType = mailbox?.let { folderType(it.type) },
            aiSummary = aiSummaries[message.id],
            aiExtraction = aiExtractions[message.id],
            unifiedNumMessages = 1 + children.size,
            flagLoaded = if ((message.flags and FLAG_LOADED_PARTIAL) != 0) 0 else 1,
            children = children,
        )
    }

    /** A message's date as a list shows it: the time for today's mail, else the day (with the year when not this one). */
    fun listDate(timeMillis: Long, zone: java.time.ZoneId = java.time.ZoneId.systemDefault()): String {
        val date = java.time.Instant.ofEpochMilli(timeMillis).atZone(zone)
        val today = java.time.LocalDate.now(zone)
        val pattern = when {
            date.toLocalDate() == today -> "HH:mm"
            date.year == today.year -> "MMM d"
            else -> "yyyy-MM-dd"
        }
        return date.format(java.time.format.DateTimeFormatter.ofPattern(pattern, java.util.Locale.getDefault()))
    }

    fun snippetOf(text: String?, html: String?): String {
        val plain = text ?: html?.replace(Regex("(?s)<(style|script)[^>]*>.*?</\\1>"), " ")?.replace(Regex("<[^>]+>"), " ")
            ?.replace("&nbsp;", " ")?.replace("&lt;", "<")?.replace("&gt;", ">")?.replace("&amp;", "&")
        return plain.orEmpty().replace(Regex("\\s+"), " ").trim().take(200)
    }
}
