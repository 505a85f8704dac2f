/*
 * Republishes every remote member list to the watcher's state as a Member event, with no
 * filtering, so empty lists pass too.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.model.chat.ChatRemoteMember
import kotlinx.coroutines.flow.FlowCollector

internal class ChatDetailWatcherStartClosure1x5x2(
    private val watcher: ChatDetailWatcher
) : FlowCollector<List<ChatRemoteMember>> {
    override suspend fun emit(value: List<ChatRemoteMember>) {
        watcher.state.emit(ChatDetailWatcherState.Member(value))
    }
}
