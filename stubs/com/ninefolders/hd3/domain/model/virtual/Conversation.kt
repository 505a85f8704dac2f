// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

import com.ninefolders.hd3.domain.model.MessageClass
import com.ninefolders.hd3.domain.model.MessageType
import com.ninefolders.hd3.domain.model.PriorityFocusInbox
import com.ninefolders.hd3.domain.status.ConversationFlag
import com.rework.foundation.model.ai.AiEmailStatus
import com.rework.foundation.model.ai.AiExtraction
import com.rework.foundation.model.ai.AiFeedBack
import com.rework.foundation.model.ai.AiSummary
import com.rework.foundation.model.schedulesend.ScheduledEmailStatus
import org.json.JSONArray
import org.json.JSONObject

/** A mail-list row: one message, or a thread whose messages are [children]. */
data class Conversation(
    val id: ConversationItemId,
    val accountId: Long = id.accountId,
    val mailboxId: Long = -1L,
    val serverId: String? = null,
    val conversationId: String? = id.conversationId.ifEmpty { null },
    val internetMessageId: String? = null,
    val primaryMessageId: String? = null,
    val subject: String = "",
    val snippet: String? = null,
    val senderPerson: Person = Person("", ""),
    val recipientName: RecipientName? = null,
    override val dateMs: Long = 0L,
    val timeStamp: Long = dateMs,
    val read: Boolean = false,
    val flagged: Int = 0,
    val hasAttachments: Boolean = false,
    val hasInlineAttachments: Boolean = false,
    override val size: Long = 0L,
    val messageClass: MessageClass = MessageClass.None,
    val messageType: MessageType = MessageType.Normal,
    val convFlags: ConversationFlag = ConversationFlag(),
    val draftFlags: Int = 0,
    val priority: Int = 1,
    val categoryIndex: String? = null,
    val folderType: Int? = null,
    val isAssignedMe: Boolean = false,
    val priorityFocusInbox: PriorityFocusInbox = PriorityFocusInbox.None,
    val unifiedPriorityInbox: Boolean = false,
    val unifiedNumMessages: Int = 1,
    val formattedDate: String? = null,
    val meetingInfo: String? = null,
    val aiSummary: AiSummary? = null,
    val aiFeedBack: AiFeedBack? = null,
    val aiExtraction: AiExtraction? = null,
    val aiEmailStatus: AiEmailStatus? = null,
    val scheduledStatus: ScheduledEmailStatus? = null,
    val flagLoaded: Int = 0,
    val aiLoading: com.rework.foundation.model.ai.AiLoading? = null,
    val latestEmail: Conversation? = null,
    val children: List<Conversation> = emptyList(),
) : SectionSource {
    val messages: List<Conversation> get() = children

    /** This item's id and the ids of its messages. */
    val ids: List<ConversationItemId> get() = listOf(id) + children.map { it.id }

    /** The sender's address, or null when the mail carries none. */
    val fromAddress: String? get() = senderPerson.emailAddress.ifEmpty { null }

    /** The subject without leading reply/forward prefixes. */
    val abbrSubject: String get() = subject.replace(PREFIX, "").trim()

    override fun getSenderKey(recipientsDisplay: Boolean): String? =
        if (recipientsDisplay) recipientName?.persons?.firstOrNull()?.emailAddress?.lowercase()
        else senderPerson.emailAddress.lowercase()

    override fun getSenderName(recipientsDisplay: Boolean): String? =
        if (recipientsDisplay) recipientName?.name else senderPerson.displayName

    /** The scheduled-send id of this mail when it waits in the schedule-send folder. */
    fun createScheduledEmailId(timeStamp: Long): ScheduledEmailId? =
        if (messageType == MessageType.Schedule || folderType == Folder.TYPE_SCHEDULE_SEND) ScheduledEmailId(accountId, timeStamp)
        else null

    /** The ids of this thread's messages as JSON, for the thread web view. */
    fun toThreadGroupJson(): String {
        val items = (listOf(this) + children).map {
            JSONObject()
                .put("id", it.id.rawId)
                .put("accountId", it.accountId)
                .put("conversationId", it.conversationId.orEmpty())
                .put("type", it.id.itemType.name)
        }
        return JSONArray(items).toString()
    }

    companion object {
        private val PREFIX = Regex("^(?i)(\\s*(re|fw|fwd|답장|전달)\\s*[:：]\\s*)+")

        val EMPTY: Conversation = Conversation(ConversationItemId(-1L, -1L))
    }
}
