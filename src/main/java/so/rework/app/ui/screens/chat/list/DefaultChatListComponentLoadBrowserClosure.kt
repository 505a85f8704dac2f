/*
 * Runs one chat browse through the repository and picks its option from the flags. It passes three
 * callbacks. The first sets an Init or LoadMore loading state. The second resets loading and
 * pushes the repository items to itemChanged. The third resets loading and restores the selected
 * item.
 */
package so.rework.app.ui.screens.chat.list

import com.ninefolders.hd3.domain.browse.BrowseOption
import com.ninefolders.hd3.domain.chat.ChatBrowserRepository
import com.ninefolders.hd3.domain.model.chat.TransientChatData
import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.screens.chat.drawer.ChatFolderType

internal class DefaultChatListComponentLoadBrowserClosure(
    private val browserRepository: ChatBrowserRepository,
    private val isInit: Boolean,
    private val isLoadMore: Boolean,
    private val isRefresh: Boolean,
    private val component: DefaultChatListComponent,
    private val allowedFolderTypes: List<ChatFolderType>,
    private val itemChanged: (List<TransientChatData>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // isInit is checked first, so isInit=true with isLoadMore=true still browses with First,
        // and all flags false gives Refresh.
        val browse = when {
            isInit -> BrowseOption.First
            isLoadMore -> BrowseOption.LoadMore
            else -> BrowseOption.Refresh
        }

        browserRepository.browse(
            browse,
            {
                // With isRefresh true and isInit false, this callback emits no loading state.
                if (isInit) {
                    // first loading
                    loadBrowserUploadLoading(component, allowedFolderTypes, ChatListLoadingState.Init)
                } else if (!isRefresh) {
                    loadBrowserUploadLoading(component, allowedFolderTypes, ChatListLoadingState.LoadMore)
                }
            },
            {
                loadBrowserUploadLoading(component, allowedFolderTypes)
                loadBrowserUpdateItems(component, itemChanged, browserRepository, allowedFolderTypes)
            },
            {
                loadBrowserUploadLoading(component, allowedFolderTypes)
                component.restoreSelectedItem()
            }
        )
    }
}
