/*
 * Passes a chosen chat room action to the matching method on DefaultChatRoomActionComponent, as a
 * suspend function that takes a CoroutineScope. Some actions change the room straight away, while
 * others only open a dialog through showChatRoomActionDialog. The scope passed in is not used.
 */
package so.rework.app.ui.screens.chat.list.roomAction

import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the selected room action on the given chat room.
 */
internal class DefaultChatRoomActionComponentOnChatRoomActionClosure3(
    private val action: ChatRoomAction,
    private val component: DefaultChatRoomActionComponent,
    private val chatRoom: ChatRoomEntity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (action) {
            // Archive and UnArchive reach the same call, so the direction of the change is left to
            // toggleArchiveStatus.
            ChatRoomAction.Archive -> {
                component.toggleArchiveStatus(chatRoom)
            }
            ChatRoomAction.UnArchive -> {
                component.toggleArchiveStatus(chatRoom)
            }
            ChatRoomAction.FavoriteAdd -> {
                component.toggleFavoriteStatus(chatRoom)
            }
            ChatRoomAction.FavoriteRemove -> {
                component.toggleFavoriteStatus(chatRoom)
            }
            // Each channel action sets a fixed access role, which is Public here and Private
            // below.
            ChatRoomAction.ChangeToPublicChannel -> {
                component.updateAccessRole(chatRoom, ChatRoomAccessRole.Public)
            }
            ChatRoomAction.ChangeToPrivateChannel -> {
                component.updateAccessRole(chatRoom, ChatRoomAccessRole.Private)
            }
            // Leaving goes straight to the component without a dialog.
            ChatRoomAction.Leave -> {
                component.leaveRoom(chatRoom)
            }
            // Delete does not remove the room here and only opens the dialog.
            ChatRoomAction.Delete -> {
                component.showChatRoomActionDialog(chatRoom, action)
            }
            ChatRoomAction.Edit,
            ChatRoomAction.MakeChannel,
            ChatRoomAction.Invite,
            ChatRoomAction.MemberList,
            ChatRoomAction.Notification -> {
                component.showChatRoomActionDialog(chatRoom, action)
            }
            else -> {
                // no op
            }
        }
    }
}
