/*
 * Carries what a message detail view opens with, including an optional action that loads a message
 * by id.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.model.virtual.Folder

fun interface ConversationDetailAction {
    suspend fun load(messageId: Long): ConversationMessage?
}

data class ConversationDetailViewData(
    val title: String,
    val accountId: Long,
    val threadId: Long,
    val currentFolder: Folder?,
    val isJunkFolder: Boolean,
    val conversationDetailAction: ConversationDetailAction?,
    val messageId: Long = -1L,
    val subject: String? = title,
    val internetMessageId: String? = null,
    val read: Boolean = true,
    val showAi: Boolean = false,
) {
    /**
     * A new lambda is built on each read; with no action set, it yields null for any id.
     */
    val loader: suspend (Long) -> ConversationMessage?
        get() = { id -> conversationDetailAction?.load(id) }
}
