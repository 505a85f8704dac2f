/*
 * Closed set of updates a chat detail watcher publishes; each variant carries one kind of data, so
 * consumers can match them exhaustively.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.entity.ChatCommentEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatMessageEntity
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.ChatMemberLastMessageIdOfRoom
import com.ninefolders.hd3.domain.model.chat.ChatRemoteMember

sealed interface ChatDetailWatcherState {
    /**
     * Both room collectors build this with the same room id check, differing only in the create
     * flag they pass.
     */
    class Room(val chatRoom: ChatRoomEntity, val create: Boolean) : ChatDetailWatcherState

    class Member(val remoteMembers: List<ChatRemoteMember>) : ChatDetailWatcherState

    class Typing(val members: List<ChatMemberEntity>) : ChatDetailWatcherState

    /**
     * Holds the per-member last message id records exactly as its collector received them.
     */
    class Read(val members: List<ChatMemberLastMessageIdOfRoom>) : ChatDetailWatcherState

    class Parent(val parent: ChatParent) : ChatDetailWatcherState

    class Message(val messages: List<ChatMessageEntity>) : ChatDetailWatcherState

    class Comment(val comments: List<ChatCommentEntity>) : ChatDetailWatcherState
}
