/*
 * Wraps every received message list in a Message state and emits it to the watcher, with no room
 * id check.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.entity.ChatMessageEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ChatDetailWatcherStartClosure1x6x2(
    private val watcher: ChatDetailWatcher
) : FlowCollector<List<ChatMessageEntity>> {
    override suspend fun emit(value: List<ChatMessageEntity>) {
        watcher.state.emit(ChatDetailWatcherState.Message(value))
    }
}
