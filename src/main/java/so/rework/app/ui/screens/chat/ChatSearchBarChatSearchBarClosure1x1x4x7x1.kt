/*
 * Suspend callback that deletes a single recent search, chosen by the id captured at construction,
 * through the recent-search component.
 */
package so.rework.app.ui.screens.chat

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.screens.base.RecentSearchComponent

internal class ChatSearchBarChatSearchBarClosure1x1x4x7x1(
    private val recentSearchComponent: RecentSearchComponent,
    private val id: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        recentSearchComponent.deleteRecentSearch(id)
    }
}
