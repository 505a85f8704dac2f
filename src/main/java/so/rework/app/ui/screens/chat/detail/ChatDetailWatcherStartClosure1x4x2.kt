/*
 * Collects room updates and republishes those for the watcher's own room to its state as a Room
 * with create set to false.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ChatDetailWatcherStartClosure1x4x2(
    private val watcher: ChatDetailWatcher
) : FlowCollector<ChatRoomEntity?> {
    override suspend fun emit(value: ChatRoomEntity?) {
        // A null room or one from another room id is dropped silently.
        if (value != null && value.chatRoomId == watcher.chatRoomId) {
            watcher.state.emit(ChatDetailWatcherState.Room(value, create = false))
        }
    }
}
