/*
 * Forwards each list of per-member last message id records to the watcher's state as a Read event,
 * without any filtering.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.model.chat.ChatMemberLastMessageIdOfRoom
import kotlinx.coroutines.flow.FlowCollector

internal class ChatDetailWatcherStartClosure1x8x2(
    private val watcher: ChatDetailWatcher
) : FlowCollector<List<ChatMemberLastMessageIdOfRoom>> {
    override suspend fun emit(value: List<ChatMemberLastMessageIdOfRoom>) {
        watcher.state.emit(ChatDetailWatcherState.Read(value))
    }
}
