/*
 * Tracks which single chat message, if any, is in a special mode: highlighted, opened as a thread,
 * or being edited. The predicates test the mode alone, or the mode together with a given message
 * id.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity

sealed class ChatDetailMessageState(open val messageId: String) {
    data object None : ChatDetailMessageState(messageId = "")
    data class Highlighted(override val messageId: String) : ChatDetailMessageState(messageId = messageId)
    /**
     * A thread's message id comes from its parent's server id, so the id-based checks compare
     * against that parent.
     */
    data class Thread(val chatRoom: ChatRoomEntity, val parent: ChatParent) : ChatDetailMessageState(messageId = parent.serverId)
    data class Editing(override val messageId: String) : ChatDetailMessageState(messageId = messageId)

    fun isHighlighted() = this is Highlighted
    fun isThread() = this is Thread
    fun isEditing() = this is Editing

    /**
     * A thread parent also counts as highlighted, so it stays marked while its thread is open.
     */
    fun isHighlightedMessage(messageId: String) = (isHighlighted() || isThread()) && this.messageId == messageId
    fun isThreadMessage(messageId: String) = isThread() && this.messageId == messageId
    fun isEditingMessage(messageId: String) = isEditing() && this.messageId == messageId
}
