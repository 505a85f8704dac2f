/*
 * On a search error, clears the search results and then resets loading to None; both emissions are
 * skipped when isContinue is false.
 */
package so.rework.app.ui.screens.chat.list

import kotlinx.coroutines.CoroutineScope

internal class DefaultChatListComponentOnSearchErrorClosure2x1x1x1(
    private val component: DefaultChatListComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(component) {
            if (!isContinue) return
            _searchItems.emit(emptyList())
            // update Loading state
            _loadingState.emit(ChatListLoadingState.None)
        }
    }
}
