/*
 * Holds what a mail viewer window needs: the account, a conversation with its child conversations,
 * and an optional folder type, threading flag and selection.
 */
package so.rework.app.ui.windows

import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId

data class MailViewerWindowArg(
    val accountId: Long,
    val conversation: Conversation,
    val conversationChildren: List<Conversation>,
    val folderType: Int? = null,
    val useThread: Boolean = false,
    val selectionId: ConversationItemId? = null
)
