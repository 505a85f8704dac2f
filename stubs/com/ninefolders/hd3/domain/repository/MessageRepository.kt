// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.rework.foundation.model.ai.AiExtraction
import com.rework.foundation.model.ai.AiSummary

data class MessageFullBody(
    val messageId: Long,
    val htmlContent: String? = null,
    val htmlReply: String? = null,
    val textContent: String? = null,
    val textReply: String? = null,
)

interface MessageRepository {
    fun getMessage(messageId: Long): MessageEntity?
    fun getMessageFullBodyByMessageId(messageId: Long): MessageFullBody?
    fun getMessagesByConversationIdOrderAsc(message: MessageEntity): List<MessageEntity>
    fun getMessagesIdByConversationIdOrderAsc(itemId: ConversationItemId): List<Long>
    fun findPartialMessages(accountId: Long, messageIds: List<Long>): List<MessageEntity>
    fun findSuspendSummaryMessages(): List<MessageEntity>
    fun getUnifiedIgnoreItemIds(messageId: Long): Pair<List<String>, List<String>>
    fun updateInlineImageIfNeed(messageId: Long, bodyAsHtml: String, inLineImages: List<Attachment>): String
    fun updateAiSummary(message: MessageEntity, summary: AiSummary)
    fun updateAiExtraction(message: MessageEntity, extraction: AiExtraction)
    fun updateAiRequestSummaryTimeByMessageIds(messageIds: List<Long>)
    fun clearAiExtraction(itemIds: List<ConversationItemId>)
    suspend fun fetchAttachment(message: MessageEntity)
    fun cleanUpHiddenFlags()
    fun clearFindData(mailboxes: List<MailboxEntity>)
    fun clearUnlinkedAccountData(accountIds: List<Long>)
}
