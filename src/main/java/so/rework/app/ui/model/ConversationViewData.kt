/*
 * Holds one immutable mail-list row, which is either a single message or a conversation whose
 * child rows sit in messages, along with its display, selection, AI and scheduling state. The
 * methods work out what the row shows: the heading name and person for the current display format,
 * whether it can be dragged, whether AI data is present, and whether its body still has to be
 * fetched. findItemWithChild looks up an id in this row and its direct children.
 */
package so.rework.app.ui.model

import androidx.compose.runtime.Immutable
import com.ninefolders.hd3.domain.model.MessageClass
import com.ninefolders.hd3.domain.model.MessageType
import com.ninefolders.hd3.domain.model.PriorityFocusInbox
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.LatestReply
import com.ninefolders.hd3.domain.model.virtual.Person
import com.ninefolders.hd3.domain.model.virtual.PersonWithStatus
import com.ninefolders.hd3.domain.model.virtual.RecipientName
import com.ninefolders.hd3.domain.model.virtual.SenderDisplayFormat
import com.ninefolders.hd3.domain.status.ConversationFlag
import com.rework.foundation.model.ai.AiEmailStatus
import com.rework.foundation.model.ai.AiFeedBack
import com.rework.foundation.model.ai.AiLoading
import com.rework.foundation.model.ai.AiSummary
import com.rework.foundation.model.schedulesend.ScheduledEmailStatus
import so.rework.app.ui.model.store.AiState
import so.rework.app.ui.screens.mail.list.component.Section

@Immutable
data class ConversationViewData(
    val id: ConversationItemId,
    val serverId: String?,
    val accountId: Long,
    val subject: String,
    val snippet: String?,
    val unifiedNumMessages: Int,
    val formattedDate: String?,
    val senders: List<PersonWithStatus>,
    val recipientName: RecipientName?,
    val read: Boolean,
    val checked: CheckState,
    val hasAttachments: Boolean,
    val showAttachmentIcon: Boolean,
    val messageClass: MessageClass,
    val isConversation: Boolean,
    val messages: List<ConversationViewData>,
    val displayFormat: SenderDisplayFormat,
    val dateMs: Long,
    val convFlags: ConversationFlag,
    val draftType: Int,
    val priority: Int,
    val sectionItem: Section?,
    val priorityFocusInbox: PriorityFocusInbox,
    val mailboxId: Long,
    val flagged: Int,
    val messageType: MessageType,
    val aiProgress: List<AiState>?,
    val aiSummary: AiSummary?,
    val aiFeedback: AiFeedBack?,
    val important: Boolean?,
    val hasExtraction: Boolean,
    val aiEmailStatus: AiEmailStatus?,
    val aiLatestEmailStatus: AiEmailStatus?,
    val categories: List<Category>,
    val unifiedCategories: List<Category>,
    val selectedConversation: ConversationViewData?,
    val isAssignedMe: Boolean,
    val folderType: Int?,
    val latestReply: LatestReply? = null,
    val sentFromMe: Boolean = false,
    val aiLoading: AiLoading? = null,
    val flagLoaded: Int = 0,
    val scheduledEmailStatus: ScheduledEmailStatus? = null,
) {

    /**
     * Any positive draftType counts as a draft, and zero or a negative value does not.
     */
    val isDraft: Boolean get() = draftType > 0

    /**
     * Sender and SenderList require a non-empty senders list, because first() throws on an empty
     * one. Recipients falls back to an empty string when recipientName or its name is null.
     */
    fun getDisplayPersonName(meStr: String): String {
        return when (displayFormat) {
            SenderDisplayFormat.Sender -> senders.first().person.displayName
            SenderDisplayFormat.Recipients -> recipientName?.name
                ?: ""
            SenderDisplayFormat.SenderList -> {

                // A lone sender shows the full display name, even when that sender is the user.
                val user = if (senders.size == 1) {
                    senders.first().person.displayName
                } else {
                    // Only the first three senders are joined. The user's entry becomes meStr, and
                    // every other entry is cut to the text before its first space.
                    senders.take(3).joinToString(", ") {
                        val person = it
                        val name = if (person.me) {
                            meStr
                        } else {
                            person.person.displayName.split(" ").firstOrNull()?.trim()
                                ?: ""
                        }
                        name
                    }
                }
                // With five senders this gives "A, B, C & 2+". With three or fewer senders the
                // count is zero or negative, so only the joined names show.
                val count = senders.size - 3
                if (count > 0) "$user & $count+" else user
            }
        }
    }

    fun getDisplayPerson(): Person {
        return when (displayFormat) {
            SenderDisplayFormat.Sender -> {
                senders.first().person
            }
            SenderDisplayFormat.Recipients -> {
                // With no recipientName, or with null persons, the result is an empty Person.
                recipientName?.persons?.first()
                    ?: Person("", "")
            }
            SenderDisplayFormat.SenderList -> {
                senders.first().person
            }
        }
    }

    /**
     * Searches only one level deep. A match on this row returns (null, this), a match on a child
     * returns (this.id, child), and anything else returns null.
     */
    fun findItemWithChild(conversationId: ConversationItemId): Pair<ConversationItemId?, ConversationViewData>? {
        if (this.id == conversationId) {
            return Pair(null, this)
        }
        return this.messages.find { it.id == conversationId }?.let {
            Pair(this.id, it)
        }
    }

    val isCanDragAndDrop: Boolean get() {
        // Gmail items need only a server id, so they can be dragged even as drafts. Other message
        // types must also have draftType zero.
        return if (messageType == MessageType.Gmail) {
            !serverId.isNullOrEmpty()
        } else {
            draftType == 0 && !serverId.isNullOrEmpty()
        }
    }

    fun hasAiExtraction(): Boolean {
        return hasExtraction
    }

    fun hasAiSummary(): Boolean {
        return aiSummary != null
    }

    // Load states whose body still has to be fetched
    fun needToFetchBody(): Boolean {
        // Every other flagLoaded value, including the default 0, reports that no fetch is needed.
        return flagLoaded == 2 || flagLoaded == 7
    }
}
