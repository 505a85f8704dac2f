/*
 * Applies each watcher state to a chat detail component. Room and parent changes are emitted to
 * its flows, and a parent change also reloads messages. Member, read and typing updates refresh
 * member data, and message or comment batches load while holding the component's mutex. The
 * captured chat room entity supplies the room id for typing records.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.RealtimeTyping
import kotlinx.coroutines.sync.withLock

internal class DefaultChatDetailComponentClosure5x2x1(
    private val component: DefaultChatDetailComponent,
    private val chatRoomEntity: ChatRoomEntity
) : suspend (ChatDetailWatcherState) -> Unit {
    override suspend fun invoke(state: ChatDetailWatcherState) {
        with(component) {
            when (state) {
                is ChatDetailWatcherState.Room -> {
                    _chatRoom.emit(state.chatRoom)
                }

                is ChatDetailWatcherState.Member -> {
                    // 기존 멤버와 다른 경우에만 마지막으로 읽은 메시지 아이디를 업데이트한다.
                    val remoteChatRoomMembers = state.remoteMembers.associateBy { it.email }
                    // Each local member is matched to the remote member with the same email. A
                    // local member with no remote match, or one that differs in name, type or
                    // status, makes this true. Members that exist only remotely are not checked,
                    // and an empty local list yields false.
                    val isDifferent = chatRoom.value.chatMembers.any { local ->
                        val remote = remoteChatRoomMembers[local.email]

                        remote == null
                                || local.name != remote.name
                                || local.type != remote.type
                                || local.status != remote.status
                    }

                    if (isDifferent) {
                        updateChatMembersLastReadMessageIds()
                    }
                }

                is ChatDetailWatcherState.Typing -> {
                    state.members.forEach { realtimeMember ->
                        val realtimeTyping = RealtimeTyping(
                            chatRoomId = chatRoomEntity.chatRoomId,
                            memberEmail = realtimeMember.email
                        )
                        // One typing entry is stored per member before the refresh, so the
                        // refreshed typing list includes every member in this state.
                        chatRepository.addTyping(realtimeTyping)
                    }

                    refreshChatTypingMembers()
                }

                is ChatDetailWatcherState.Read -> {
                    updateChatMembersLastReadMessageIds()
                }

                is ChatDetailWatcherState.Parent -> {
                    _chatParent.emit(state.parent)
                    loadMessages()
                }

                is ChatDetailWatcherState.Message -> {
                    // Holding the lock keeps this load from interleaving with other code that
                    // takes the same mutex.
                    mutex.withLock {
                        loadMessages(state.messages)
                    }
                }

                is ChatDetailWatcherState.Comment -> {
                    mutex.withLock {
                        loadMessages(state.comments)
                    }
                }
            }
        }
    }
}
