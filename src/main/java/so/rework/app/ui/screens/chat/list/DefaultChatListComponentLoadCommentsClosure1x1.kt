/*
 * Maps the loaded transient chat data into list items for the account. It publishes them to the
 * thread flow, and also to the visible items flow while the comments folder is current.
 */
package so.rework.app.ui.screens.chat.list

import com.ninefolders.hd3.domain.model.chat.TransientChatData
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.chat.drawer.ChatFolderType

internal class DefaultChatListComponentLoadCommentsClosure1x1(
    private val transientChatDatas: List<TransientChatData>,
    private val component: DefaultChatListComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(component) {
            val newItems = transientChatDatas.map { ChatListItem.fromTransientChatData(it, account) }
            // Emits only when the mapped list is unequal to the current one, so an identical
            // reload sends no thread update.
            if (_threads.value != newItems) {
                _threads.emit(newItems)
            }

            // the visible list only follows while the comments folder is shown
            if (_currentFolder.value.folderType == ChatFolderType.Comments) {
                _items.emit(newItems)
            }
        }
    }
}
