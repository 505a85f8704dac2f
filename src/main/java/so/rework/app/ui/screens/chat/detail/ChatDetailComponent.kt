/*
 * Defines what a chat conversation screen component must expose. Observable state comes through
 * flows: the account, the room, its parent, the messages, the message state and the typing
 * members. A dialog area and a compose area are Decompose slots. The UI calls suspend and plain
 * functions to scroll, page, read-mark, open threads, react and act on members. Because it extends
 * the dialog and room-action component contracts, implementers must satisfy those as well.
 */
package so.rework.app.ui.screens.chat.detail

import androidx.compose.ui.unit.IntOffset

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.ChatReactionInput
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem

import java.nio.file.Path

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.chat.detail.compose.DefaultChatComposeComponent
import so.rework.app.ui.screens.chat.detail.message.actionBar.ChatFileAction
import so.rework.app.ui.screens.chat.detail.message.actionBar.ChatFileActionHandler
import so.rework.app.ui.screens.chat.detail.message.actionBar.ChatMessageAction
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomActionComponent
import so.rework.app.ui.windows.AppRouter

interface ChatDetailComponent : UserActionDialogComponent,
    ChatRoomActionComponent {
    val account: StateFlow<AccountEntity?>
    val appRouter: AppRouter
    val componentContext: ComponentContext
    val chatParent: StateFlow<ChatParent>
    val chatRoom: StateFlow<ChatRoomEntity>
    /**
     * This is a MutableStateFlow, unlike the read-only flows around it, so any holder of the
     * component can assign its value directly.
     */
    val uiState: MutableStateFlow<ChatDetailUiState>
    val fileActionHandler: ChatFileActionHandler
    val chatMessages: StateFlow<List<ChatMessageItem>>
    val messageState: StateFlow<ChatDetailMessageState>
    val scrollMoveState: SharedFlow<ChatDetailScrollMoveState>
    /**
     * This is declared var, so the flow instance itself can be replaced, and collectors still
     * holding the old reference would not see the new one.
     */
    var isInitialMessagesFetched: StateFlow<Boolean>
    val isThread: Boolean
    val isInWindow: Boolean
    val isExtraSlot: Boolean
    /**
     * Children are typed as Any, so consumers must check a child's type before using it.
     */
    val dialogSlot: Value<ChildSlot<*, Any>>
    val composeSlot: Value<ChildSlot<*, DefaultChatComposeComponent>>
    fun updateMessageState(state: ChatDetailMessageState)
    suspend fun updateReadMessage(chatMessage: ChatMessageItem?)
    suspend fun updateUnreadFlags()
    suspend fun scrollToNewest(animated: Boolean = false)
    suspend fun scrollToChatMessage(chatMessageId: String?, canSearch: Boolean = false)
    suspend fun onDropFiles(paths: List<Path>)
    fun setEditingMessage(chatMessage: ChatMessageItem?)
    /**
     * There are two overloads: this one takes a nullable parent id, and the next one takes the
     * parent message item itself.
     */
    suspend fun showThread(parentMessageId: String?)
    suspend fun showThread(parent: ChatMessageItem)
    fun hideThread()
    /**
     * These callbacks are properties holding function values, supplied by the implementation
     * rather than overridden as member functions.
     */
    val onClose: () -> Unit
    val onShowThread: (ChatDetailMessageState.Thread) -> Unit
    val onOpenChatRoomAndThread: (ChatRoomEntity, ChatParent) -> Unit
    suspend fun loadPreviousMessages()
    suspend fun loadMoreMessages(retry: Boolean = false)
    fun showMemberInfo(member: ChatMemberEntity, offset: IntOffset)
    fun sendDirectMessage(member: ChatMemberEntity)
    fun showMailCompose(member: ChatMemberEntity)
    fun showContactDetail(member: ChatMemberEntity)
    fun onReaction(chatMessage: ChatMessageItem, chatReactionInput: ChatReactionInput?)
    fun onMessageAction(chatMessage: ChatMessageItem, action: ChatMessageAction)
    fun onFileAction(action: ChatFileAction)
    /**
     * As a SharedFlow rather than a StateFlow, it holds no guaranteed current value for a new
     * collector.
     */
    val chatTypingMembers: SharedFlow<List<ChatMemberEntity>>
    fun refreshChatTypingMembers()
    fun showImagePreviewerWindow(chatMessage: ChatMessageItem, visibleIndex: Int)

    /**
     * The only dialog case carries the same member and screen offset that showMemberInfo receives.
     */
    sealed class DialogConfig {
        data class ChatMemberInfo(val chatMember: ChatMemberEntity, val offset: IntOffset) : DialogConfig()
    }
}
