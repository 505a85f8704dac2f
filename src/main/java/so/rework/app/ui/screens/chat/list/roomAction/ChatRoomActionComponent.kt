/*
 * The contract for a screen component that works out a room's available actions, runs an action
 * given a room id or a room entity, and opens that action's dialog through the inherited dialog
 * slot.
 */
package so.rework.app.ui.screens.chat.list.roomAction

import com.ninefolders.hd3.domain.entity.ChatRoomEntity

interface ChatRoomActionComponent : ChatRoomActionDialogComponent {
    fun getAvailableChatRoomActions(chatRoom: ChatRoomEntity, filter: ChatRoomActionFilter): List<ChatRoomAction>
    suspend fun onChatRoomAction(chatRoomId: Long, action: ChatRoomAction)
    suspend fun onChatRoomAction(chatRoom: ChatRoomEntity, action: ChatRoomAction)
    suspend fun showChatRoomActionDialog(chatRoom: ChatRoomEntity, action: ChatRoomAction)
}
