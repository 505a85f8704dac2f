/*
 * Suspend callback that clears the whole recent-search list in one call, unlike the delete
 * callback, which removes one entry by id.
 */
package so.rework.app.ui.screens.chat

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.screens.base.RecentSearchComponent

internal class ChatSearchBarChatSearchBarClosure1x1x4x8x1(
    private val recentSearchComponent: RecentSearchComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        recentSearchComponent.clearRecentSearchList()
    }
}
