/*
 * Describes the dialog to open for a room action. General carries only the action and the room,
 * while ConvertToChannel also carries a callback that receives a String from the dialog.
 */
package so.rework.app.ui.screens.chat.list.roomAction

import com.ninefolders.hd3.domain.entity.ChatRoomEntity

sealed class ChatRoomActionDialogConfig(open val action: ChatRoomAction, open val room: ChatRoomEntity) {
    data class General(
        override val action: ChatRoomAction,
        override val room: ChatRoomEntity
    ) : ChatRoomActionDialogConfig(action, room)

    data class ConvertToChannel(
        override val action: ChatRoomAction,
        override val room: ChatRoomEntity,
        val onConvertToChannel: (String) -> Unit
    ) : ChatRoomActionDialogConfig(action, room)
}
