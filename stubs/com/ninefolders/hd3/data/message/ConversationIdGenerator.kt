// Stand-in for the maker's core library (com.ninefolders.hd3.data.message): gives a message the conversation (thread) id it belongs to.
package com.ninefolders.hd3.data.message

import com.ninefolders.hd3.data.manager.ThreadTopicGenerator
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.manager.IConversationIdGenerator

class ConversationIdGenerator(
    private val factory: DomainFactory,
    private val accountId: Long,
) : IConversationIdGenerator {
    private var target: Int = TARGET_ALL
    private val topics = ThreadTopicGenerator()

    override fun setTarget(target: Int) {
        this.target = target
    }

    /** The thread of the message it replies to when known here, otherwise one made from the subject's topic. */
    fun generate(message: MessageEntity): String {
        val replyTo = message.serverInReplyTo?.trim()?.takeIf { it.isNotEmpty() }
        val parent = replyTo?.let { id ->
            MailStore.messages.values.firstOrNull { it.accountKey == accountId && it.messageId == id && !it.conversationId.isNullOrEmpty() }
        }
        val id = parent?.conversationId ?: fromTopic(message.subject)
        message.conversationId = id
        return id
    }

    /** Gives every message of the account (of the target mailbox type when set) its conversation id again. */
    fun regenerate(): Int {
        val messages = MailStore.messages.values
            .filter { it.accountKey == accountId }
            .filter { target == TARGET_ALL || MailStore.mailboxes[it.mailboxKey]?.type == target }
            .sortedBy { it.timeStamp }
        messages.forEach { it.conversationId = null }
        messages.forEach { generate(it) }
        return messages.size
    }

    private fun fromTopic(subject: String?): String {
        val topic = topics.generate(subject).lowercase()
        return "t" + java.lang.Long.toHexString(accountId) + "-" + Integer.toHexString(topic.hashCode())
    }

    companion object {
        const val TARGET_ALL = -1
    }
}
