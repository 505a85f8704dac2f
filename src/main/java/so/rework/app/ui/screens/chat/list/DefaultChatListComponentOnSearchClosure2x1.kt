/*
 * Runs one step of a chat search: a refresh starts a new search for the current query, and any
 * other call asks the repository for the next page only when it reports one. The search is limited
 * to a chat room only when the selected folder is a ChatSearchFolder.ChatRoom. The repository gets
 * three callbacks. Each callback only launches a further closure on component.coroutineScope and
 * returns at once. isContinue reports whether the search state is active with a query.
 */
package so.rework.app.ui.screens.chat.list

import com.ninefolders.hd3.domain.browse.BrowseOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.chat.drawer.ChatSearchFolder

internal class DefaultChatListComponentOnSearchClosure2x1(
    private val state: SearchState.ChatSearchState,
    private val isRefresh: Boolean,
    private val component: DefaultChatListComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Loading is told whether this is a refresh, so the launched closure can tell a new search
        // from a load-more.
        val callbackOnLoading: () -> Unit = {
            component.coroutineScope.launch(block = DefaultChatListComponentOnSearchLoadingClosure2x1x1x1(isRefresh, component))
        }

        val callbackOnCallback: () -> Unit = {
            with(component.coroutineScope) {
                // These two launches are independent, so the IO job and the scope-context job may
                // run in either order or at the same time.
                launch(Dispatchers.IO, block = DefaultChatListComponentOnSearchCallbackClosure2x1x1x1x1(component))

                launch(block = DefaultChatListComponentOnSearchCallbackClosure2x1x1x1x2(component))
            }
        }

        val callbackOnError: (Exception) -> Unit = { onSearchError(component, it) }

        // Any other folder type, or no folder, gives null here.
        val chatRoom = (state.searchOption.currentFolder as? ChatSearchFolder.ChatRoom)?.chatRoom

        if (isRefresh) {
            // A null query is sent as an empty string through orEmpty.
            component.chatSearchRepository.search(chatRoom, state.query.orEmpty(), callbackOnLoading, callbackOnCallback, callbackOnError)
        } else if (component.chatSearchRepository.hasNext()) {
            component.chatSearchRepository.browse(BrowseOption.LoadMore, callbackOnLoading, callbackOnCallback, callbackOnError)
        }
    }
}

private fun onSearchError(component: DefaultChatListComponent, exception: Exception) {
    component.coroutineScope.launch(block = DefaultChatListComponentOnSearchErrorClosure2x1x1x1(component))
}

// True while search is active and has a non-empty query.
internal val DefaultChatListComponent.isContinue: Boolean
    get() {
        // With no search state yet, the answer is false.
        val searchState = searchState.value ?: return false
        return searchState.activate && searchState.query.isNullOrEmpty().not()
    }
