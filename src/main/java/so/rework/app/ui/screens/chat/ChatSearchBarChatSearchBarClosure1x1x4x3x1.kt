/*
 * Suspend callback for picking a recent keyword: it puts the keyword into the search field, raises
 * the recent-search flag and has the recent-search component run the search.
 */
package so.rework.app.ui.screens.chat

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.screens.base.RecentSearchComponent

internal class ChatSearchBarChatSearchBarClosure1x1x4x3x1(
    private val keyword: String,
    private val recentSearchComponent: RecentSearchComponent,
    private val searchQuery: MutableState<String>,
    private val recentSearchEvent: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        searchQuery.value = keyword
        // The typed-query submit callback resets this flag to false, so this shared state shows
        // which path produced the current query.
        recentSearchEvent.value = true
        recentSearchComponent.searchRecent(keyword)
    }
}
