/*
 * Emits each received member list to the watcher's state as a Typing event; every list, even an
 * empty one, passes through.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ChatDetailWatcherStartClosure1x7x2(
    private val watcher: ChatDetailWatcher
) : FlowCollector<List<ChatMemberEntity>> {
    override suspend fun emit(value: List<ChatMemberEntity>) {
        watcher.state.emit(ChatDetailWatcherState.Typing(value))
    }
}
