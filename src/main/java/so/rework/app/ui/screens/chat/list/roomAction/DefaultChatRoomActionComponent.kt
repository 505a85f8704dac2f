/*
 * Offers and carries out actions on chat rooms for one account: it works out which actions a room
 * allows, runs a chosen action given a room or its id, and shows the dialogs some actions need
 * first. Every call into the chat manager runs on Dispatchers.IO through withContext, while the
 * delete confirmation waits on Dispatchers.Main. The dialog state comes from a
 * DefaultChatRoomActionDialogComponent built from the same context and account. In this class,
 * deleting a room happens only after the user confirms.
 */
package so.rework.app.ui.screens.chat.list.roomAction

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chat_room_delete_confirm
import app.rendavan.desktop.desktop.generated.resources.delete
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.utils.coroutineScope

class DefaultChatRoomActionComponent(
    private val componentContext: ComponentContext,
    private val userActionDialogComponent: UserActionDialogComponent,
    private val account: AccountEntity,
) : ChatRoomActionComponent, ChatRoomActionDialogComponent by DefaultChatRoomActionDialogComponent(componentContext, account) {

    /**
     * Resolved on first use, so building the component does not touch ServiceLocator.
     */
    private val chatManager: ChatAppManager by lazy { ServiceLocator.chatAppManager }

    override fun getAvailableChatRoomActions(chatRoom: ChatRoomEntity, filter: ChatRoomActionFilter): List<ChatRoomAction> {
        // The list depends on the room's member attributes, the caller's filter and the room's
        // favorite flag.
        return ChatRoomAction.createActions(chatRoom.toAttributeOfMember(), filter, chatRoom.favorite)
    }

    override suspend fun onChatRoomAction(chatRoomId: Long, action: ChatRoomAction) {
        // The room is read again on the IO dispatcher, so the action works on current stored data
        // rather than on a caller's copy.
        val chatRoom = withContext(Dispatchers.IO) {
            chatManager.chatRepository.getChatRoom(chatRoomId)
        }
        // An unknown id ends the call silently, with no action and no error.
        if (chatRoom == null) {
            return
        }
        onChatRoomAction(chatRoom, action)
    }

    override suspend fun onChatRoomAction(chatRoom: ChatRoomEntity, action: ChatRoomAction) {
        // The block runs on the IO dispatcher and receives the action, this component and the
        // room.
        withContext(Dispatchers.IO, DefaultChatRoomActionComponentOnChatRoomActionClosure3(action, this, chatRoom))
    }

    override suspend fun showChatRoomActionDialog(chatRoom: ChatRoomEntity, action: ChatRoomAction) {
        // Show confirm dialog
        when(action) {
            ChatRoomAction.Delete -> {
                // The dialog is UI work, so it runs on Main, and the coroutine waits there until
                // the user answers.
                withContext(Dispatchers.Main) {
                    val dialog = DialogInfo(
                        title = null,
                        message = StringValue(Res.string.chat_room_delete_confirm),
                        positive = Res.string.delete,
                    )
                    val result = userActionDialogComponent.showUserActionDialogAndWait(dialog)
                    // Only Ok deletes; any other result leaves the room unchanged.
                    if (result == DialogUserAction.Ok) {
                        deleteChatRoom(chatRoom)
                    }
                }
                return
            }
            else -> {
                val config = when {
                    action == ChatRoomAction.MakeChannel -> {
                        // The callback does not suspend, so it launches a new coroutine in the
                        // component context's scope with the display name the user entered.
                        ChatRoomActionDialogConfig.ConvertToChannel(action, chatRoom) { displayName ->
                            componentContext.coroutineScope().launch(
                                block = DefaultChatRoomActionComponentShowChatRoomActionDialogConfigClosure1x1(
                                    this@DefaultChatRoomActionComponent, chatRoom, displayName
                                )
                            )
                        }
                    }
                    else -> ChatRoomActionDialogConfig.General(action, chatRoom)
                }
                // Handled by the delegated dialog component.
                showChatRoomActionDialog(config)
            }
        }
    }

    internal suspend fun toggleArchiveStatus(chatRoom: ChatRoomEntity) {
        withContext(Dispatchers.IO) {
            // The new value is the opposite of the flag in the given entity, not a fresh read. For
            // example, archive = false sends true.
            chatManager.changeToArchive(chatRoom.chatRoomId, !chatRoom.archive)
        }
    }

    internal suspend fun toggleFavoriteStatus(chatRoom: ChatRoomEntity) {
        withContext(Dispatchers.IO) {
            chatManager.updateRoomFavorite(chatRoom.chatRoomId, !chatRoom.favorite)
        }
    }

    internal suspend fun updateAccessRole(chatRoom: ChatRoomEntity, role: ChatRoomAccessRole) {
        withContext(Dispatchers.IO) {
            // The role is passed through unchanged.
            chatManager.changeAccessRole(chatRoom.chatRoomId, role)
        }
    }

    /**
     * Private, and called only from the confirmed Delete branch above.
     */
    private suspend fun deleteChatRoom(chatRoom: ChatRoomEntity) {
        withContext(Dispatchers.IO) {
            chatManager.deleteRoom(chatRoom.chatRoomId)
        }
    }

    internal suspend fun leaveRoom(chatRoom: ChatRoomEntity) {
        withContext(Dispatchers.IO) {
            chatManager.leaveRoom(chatRoom.chatRoomId)
        }
    }

    internal suspend fun convertToChannel(chatRoom: ChatRoomEntity, displayName: String) {
        withContext(Dispatchers.IO) {
            // The display name is passed through unchanged.
            chatManager.convertToChannel(chatRoom.chatRoomId, displayName)
        }
    }
}
