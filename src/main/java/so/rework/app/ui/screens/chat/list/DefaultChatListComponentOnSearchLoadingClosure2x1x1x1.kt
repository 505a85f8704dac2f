/*
 * Publishes the loading state as a search starts, unless isContinue is false.
 */
package so.rework.app.ui.screens.chat.list

import kotlinx.coroutines.CoroutineScope

internal class DefaultChatListComponentOnSearchLoadingClosure2x1x1x1(
    private val isRefresh: Boolean,
    private val component: DefaultChatListComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(component) {
            if (!isContinue) return
            // update Loading state
            val loadingState = if (isRefresh) ChatListLoadingState.Init else ChatListLoadingState.LoadMore
            _loadingState.emit(loadingState)
        }
    }
}
