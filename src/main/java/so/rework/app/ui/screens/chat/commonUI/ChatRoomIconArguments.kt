/*
 * Gathers the room id, type, access role, member emails and photo digest that room icon code
 * needs, built from either a stored room entity or a remote room so both sources share one shape.
 */
package so.rework.app.ui.screens.chat.commonUI

import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.ChatRemoteRoom
import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import com.ninefolders.hd3.domain.model.chat.ChatRoomType

data class ChatRoomIconArguments(
    val chatRoomId: Long,
    val roomType: ChatRoomType,
    val accessRole: ChatRoomAccessRole,
    val memberEmails: List<String>?,
    val photoDigest: String?
) {
    companion object {
        fun fromChatRoom(chatRoom: ChatRoomEntity): ChatRoomIconArguments {
            return ChatRoomIconArguments(
                chatRoom.chatRoomId,
                chatRoom.roomType,
                chatRoom.accessRole,
                chatRoom.chatMemberEmails,
                chatRoom.photoDigest
            )
        }

        /**
         * Emails are mapped from the remote member list, and a null list stays null instead of
         * becoming empty.
         */
        fun fromChatRemoteRoom(chatRemoteRoom: ChatRemoteRoom): ChatRoomIconArguments {
            return ChatRoomIconArguments(
                chatRemoteRoom.chatRoomId,
                chatRemoteRoom.roomType,
                chatRemoteRoom.accessRole,
                chatRemoteRoom.members?.map { it.email },
                chatRemoteRoom.photoDigest
            )
        }
    }
}
