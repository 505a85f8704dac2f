/*
 * Declares what the chat compose box works through. It exposes the account, the room and the
 * parent, and publishes compose state and the link preview as StateFlows. It offers actions to
 * send, reply, edit, keep drafts and clear input, and hands files and mentions to their own
 * controllers.
 */
package so.rework.app.ui.screens.chat.detail.compose

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatLinkPreviewEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.ChatReply
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.chat.detail.compose.files.ChatComposeFileController
import so.rework.app.ui.screens.chat.detail.compose.mention.ChatComposeMentionController

interface ChatComposeComponent {
    fun refreshMentionMembers(newText: String)

    fun addMentionMember(chatMember: ChatMemberEntity)

    val account: AccountEntity

    val chatRoom: ChatRoomEntity

    val chatParent: ChatParent

    val uiState: StateFlow<ChatComposeUiState>

    fun isEditing(): Boolean

    fun isChanged(): Boolean

    val linkPreview: StateFlow<ChatLinkPreviewEntity?>

    /**
     * Unlike the other callbacks this one is a var, so a caller can swap in its own scroll-reset
     * handler after the component exists.
     */
    var onResetScroll: () -> Unit

    val onKeyboardUp: () -> Unit

    val onReplyClick: (replay: ChatReply) -> Unit

    val onEditCancel: () -> Unit

    // link
    suspend fun updateLinkPreview()
    suspend fun updateTyping()
    // messaging

    fun sendMessage()
    fun setReplyTo(parentMessage: ChatMessageItem)
    /**
     * removedReplay defaults to false when omitted; ChatComposeInputMode.Editing carries a flag of
     * the same name.
     */
    fun setEditMessage(chatMessageItem: ChatMessageItem, removedReplay: Boolean = false)
    fun loadDraft()
    fun saveDraft()

    fun clearFiles()
    fun clearMentions()
    fun clearAll()

    // file
    val fileController: ChatComposeFileController
    val mentionController: ChatComposeMentionController
    fun getDownloadFolder(): String
}
