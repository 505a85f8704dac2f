// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): the stored messages, kept in memory per mailbox.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.MessageFullBody
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.SMIMERepository
import com.ninefolders.hd3.domain.repository.TasksRepository
import com.rework.foundation.model.ai.AiExtraction
import com.rework.foundation.model.ai.AiSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
    private val accountRepository: AccountRepository,
    private val attachmentRepository: AttachmentRepository,
    private val tasksRepository: TasksRepository,
    private val smimeRepository: SMIMERepository,
    private val categoryRepository: CategoryRepository,
    private val appChangeNotifier: AppChangeNotifier,
    private val factory: DomainFactory,
) : MessageRepository {

    override fun getMessage(messageId: Long): MessageEntity? = MailStore.messages[messageId]

    override fun getMessageFullBodyByMessageId(messageId: Long): MessageFullBody? = MailStore.bodies[messageId]

    fun saveMessage(message: MessageEntity, body: MessageFullBody? = null): MessageEntity {
        MailStore.addMessage(message)
        if (body != null) {
            MailStore.bodies[message.id] = body.copy(messageId = message.id)
            message.snippet = MailStore.snippetOf(body.textContent, body.htmlContent)
        }
        return message
    }

    fun deleteMessage(messageId: Long) = MailStore.removeMessage(messageId)

    fun getMessages(mailboxId: Long): List<MessageEntity> = MailStore.messagesIn(mailboxId).sortedByDescending { it.timeStamp }

    override fun getMessagesByConversationIdOrderAsc(message: MessageEntity): List<MessageEntity> {
        val conversationId = message.conversationId ?: return listOf(message)
        return MailStore.messages.values
            .filter { it.accountKey == message.accountKey && it.conversationId == conversationId && (it.flags and MailStore.FLAG_HIDDEN) == 0 }
            .sortedBy { it.timeStamp }
    }

    override fun getMessagesIdByConversationIdOrderAsc(itemId: ConversationItemId): List<Long> {
        val message = MailStore.messages[itemId.rawId]
        val conversationId = itemId.conversationId.ifEmpty { message?.conversationId.orEmpty() }
        if (conversationId.isEmpty()) return listOfNotNull(message?.id)
        return MailStore.messages.values
            .filter { it.accountKey == itemId.accountId && it.conversationId == conversationId }
            .sortedBy { it.timeStamp }
            .map { it.id }
    }

    override fun findPartialMessages(accountId: Long, messageIds: List<Long>): List<MessageEntity> =
        messageIds.mapNotNull { MailStore.messages[it] }
            .filter { it.accountKey == accountId && ((it.flags and MailStore.FLAG_LOADED_PARTIAL) != 0 || MailStore.bodies[it.id] == null) }

    override fun findSuspendSummaryMessages(): List<MessageEntity> =
        MailStore.aiRequestTimes.keys.filter { !MailStore.aiSummaries.containsKey(it) }.mapNotNull { MailStore.messages[it] }

    /** Of the message's thread: the server ids and the internet message ids of the messages lying in trash or junk. */
    override fun getUnifiedIgnoreItemIds(messageId: Long): Pair<List<String>, List<String>> {
        val message = MailStore.messages[messageId] ?: return emptyList<String>() to emptyList()
        val ignored = getMessagesByConversationIdOrderAsc(message).filter {
            val type = MailStore.mailboxes[it.mailboxKey]?.type
            type == MailboxType.TRASH || type == MailboxType.JUNK
        }
        return ignored.mapNotNull { it.serverId } to ignored.mapNotNull { it.messageId }
    }

    override fun updateInlineImageIfNeed(messageId: Long, bodyAsHtml: String, inLineImages: List<Attachment>): String {
        var html = bodyAsHtml
        for (image in inLineImages) {
            val cid = image.contentId?.trim('<', '>', ' ')?.takeIf { it.isNotEmpty() } ?: continue
            val uri = image.contentUri ?: MailStore.attachments[image.id]?.contentUri ?: continue
            html = html.replace("cid:$cid", uri, ignoreCase = true)
        }
        return html
    }

    override fun updateAiSummary(message: MessageEntity, summary: AiSummary) {
        MailStore.aiSummaries[message.id] = summary
        MailStore.aiRequestTimes.remove(message.id)
    }

    override fun updateAiExtraction(message: MessageEntity, extraction: AiExtraction) {
        MailStore.aiExtractions[message.id] = extraction
    }

    override fun updateAiRequestSummaryTimeByMessageIds(messageIds: List<Long>) {
        val now = System.currentTimeMillis()
        messageIds.forEach { MailStore.aiRequestTimes[it] = now }
    }

    override fun clearAiExtraction(itemIds: List<ConversationItemId>) {
        itemIds.forEach { MailStore.aiExtractions.remove(it.rawId) }
    }

    override suspend fun fetchAttachment(message: MessageEntity) {
        val account = accountRepository.getAccount(message.accountKey) ?: return
        withContext(Dispatchers.IO) {
            factory.getOrCreateEngine(account).nxBatchFetchBody(account.id, listOf(message))
        }
    }

    override fun cleanUpHiddenFlags() {
        MailStore.messages.values.forEach { it.flags = it.flags and MailStore.FLAG_HIDDEN.inv() }
    }

    override fun clearFindData(mailboxes: List<MailboxEntity>) {
        val ids = mailboxes.map { it.id }.toSet()
        MailStore.messages.values.filter { it.mailboxKey in ids }.forEach { MailStore.removeMessage(it.id) }
    }

    override fun clearUnlinkedAccountData(accountIds: List<Long>) {
        val keep = accountIds.toSet()
        MailStore.messages.values.filter { it.accountKey !in keep }.forEach { MailStore.removeMessage(it.id) }
    }
}
