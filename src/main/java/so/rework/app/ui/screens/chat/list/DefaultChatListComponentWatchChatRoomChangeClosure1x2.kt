/*
 * Suspending callback for one changed chat room: it reads the room again from the chat manager
 * and, if the room is marked deleted or is gone but still listed, clears the selection and
 * refreshes the list.
 */
package so.rework.app.ui.screens.chat.list

import com.ninefolders.hd3.domain.model.chat.ChatRoomStatus
import kotlinx.coroutines.CoroutineScope

internal class DefaultChatListComponentWatchChatRoomChangeClosure1x2(
    private val component: DefaultChatListComponent,
    private val changedChatRoomId: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val manager = component.chatManager
        val remoteChatRoom = manager.findChatRoomByChatRoomId(changedChatRoomId)
        // A room that is still found counts as deleted only when its status is Deleted; any other
        // status leaves the list alone.
        val isDeleted = remoteChatRoom?.let { it.status == ChatRoomStatus.Deleted } ?: run {
            // The room no longer exists remotely; treat it as deleted if it is still listed
            val items = component._items.value
            items.any { it.chatRoomId == changedChatRoomId }
        }

        if (isDeleted) {
            component._selectedItemKey.value = null

            component.refreshList()
        }
    }
}
