/*
 * Suspend callback that submits whatever text the search field holds to the chat pane, then clears
 * the recent-search flag to mark the query as typed.
 */
package so.rework.app.ui.screens.chat

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal class ChatSearchBarChatSearchBarClosure1x1x4x2x1(
    private val component: ChatPaneComponent,
    private val searchQuery: MutableState<String>,
    private val recentSearchEvent: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The value is read when the callback runs, so the latest text is submitted rather than
        // the text at construction.
        component.onSearchKeyword(searchQuery.value)
        recentSearchEvent.value = false
    }
}
