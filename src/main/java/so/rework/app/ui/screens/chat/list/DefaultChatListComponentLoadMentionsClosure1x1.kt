/*
 * Converts the transient chat data into list items for the component's account and emits them to
 * the visible items flow.
 */
package so.rework.app.ui.screens.chat.list

import com.ninefolders.hd3.domain.model.chat.TransientChatData
import kotlinx.coroutines.CoroutineScope

internal class DefaultChatListComponentLoadMentionsClosure1x1(
    private val transientChatDatas: List<TransientChatData>,
    private val component: DefaultChatListComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(component) {
            val newItems = transientChatDatas.map { ChatListItem.fromTransientChatData(it, account) }
            // Emits with no equality check and no folder check.
            _items.emit(newItems)
        }
    }
}
