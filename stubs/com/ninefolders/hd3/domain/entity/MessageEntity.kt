// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

open class MessageEntity(
    var id: Long = -1L,
    var accountKey: Long = -1L,
    var mailboxKey: Long = -1L,
    var conversationId: String? = null,
    var serverId: String? = null,
    var messageId: String? = null,
    var serverInReplyTo: String? = null,
    var subject: String? = null,
    var from: String? = null,
    var to: String? = null,
    var cc: String? = null,
    var bcc: String? = null,
    var snippet: String? = null,
    var timeStamp: Long = 0L,
    var flagRead: Boolean = false,
    var flagFavorite: Boolean = false,
    var flags: Int = 0,
    var categoryIndex: Long = 0L,
    var isGmail: Boolean = false,
    var withPrevious: Boolean = false,
    var draftType: Int = 0,
) {
    var messageHeaders: String? = null

    val serverMessageId: String? get() = messageId

    val aiSummary: com.rework.foundation.model.ai.AiSummary? get() = com.ninefolders.hd3.data.message.MailStore.aiSummaries[id]

    val aiExtraction: com.rework.foundation.model.ai.AiExtraction? get() = com.ninefolders.hd3.data.message.MailStore.aiExtractions[id]

    override fun toString(): String = "MessageEntity(id=$id, accountKey=$accountKey, mailboxKey=$mailboxKey, subject=$subject)"

    companion object {
        const val authority: String = "com.ninefolders.hd3.provider"
    }

    /** The sender's bare address, read from [from]. */
    val fromAddress: String? get() = com.ninefolders.hd3.domain.entity.values.Address.getEmailAddress(from)?.address
}

