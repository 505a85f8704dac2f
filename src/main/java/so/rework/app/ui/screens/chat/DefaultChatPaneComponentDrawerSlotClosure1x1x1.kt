/*
 * Suspend function object run with a coroutine scope: it reads the receiver's search state and may
 * deactivate the search before it calls showMain with the captured folder.
 */
package so.rework.app.ui.screens.chat

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.chat.drawer.ChatFolder

// Closes an active search before showing the selected folder.
internal class DefaultChatPaneComponentDrawerSlotClosure1x1x1(
    private val receiver: DefaultChatPaneComponent,
    private val folder: ChatFolder
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val searchComponent = receiver.searchComponent
        // A null state skips deactivation.
        val search = searchComponent.searchState.value as SearchState.ChatSearchState?

        if (search?.activate == true) {
            searchComponent.onSearchActivate(false)
        }

        receiver.showMain(folder)
    }
}
