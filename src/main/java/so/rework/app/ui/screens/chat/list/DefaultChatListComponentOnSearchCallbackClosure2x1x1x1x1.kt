/*
 * Publishes the search repository's current items, mapped to list items for the account, to the
 * search results flow.
 */
package so.rework.app.ui.screens.chat.list

import kotlinx.coroutines.CoroutineScope

internal class DefaultChatListComponentOnSearchCallbackClosure2x1x1x1x1(
    private val component: DefaultChatListComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(component) {
            // Nothing is emitted when isContinue is false.
            if (!isContinue) return
            val newItems = chatSearchRepository.items.map { ChatListItem.fromTransientChatData(it, account) }
            _searchItems.emit(newItems)
        }
    }
}
