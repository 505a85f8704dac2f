package so.rework.app.ui.screens.chat.drawer

import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

sealed class ChatSearchFolder(override val name: String) : NavigationFolder {
    override val type: Int
        get() = when (this) {
            is All -> 0
            is ChatRoom -> 1
        }

    /**
     * Every ChatRoom reports type 1 and id 1, so neither value tells two rooms apart. All always
     * uses 0.
     */
    override val id: Long
        get() = when (this) {
            is All -> 0
            is ChatRoom -> 1
        }

    data class All(override val name: String) : ChatSearchFolder(name)
    /**
     * A room without a display name gets an empty name.
     */
    data class ChatRoom(val chatRoom: ChatRoomEntity) : ChatSearchFolder(chatRoom.chatRoomDisplayName ?: "") {
        // Equality is decided by the hash of the chat room id.
        override fun equals(other: Any?): Boolean =
            if (other != null) hashCode() == other.hashCode() else false

        override fun hashCode(): Int = chatRoom.chatRoomId.hashCode()
    }
}
