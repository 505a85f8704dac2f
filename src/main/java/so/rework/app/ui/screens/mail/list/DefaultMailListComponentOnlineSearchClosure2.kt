/*
 * Runs one online mail search for the list component as a suspend lambda. It marks online
 * searching in the component's sync state, redraws the list with progress, then asks the online
 * search manager for results in the current search folder. When the manager reports more results
 * and the search job is still active, the list is redrawn again, and an empty result widens the
 * search to all folders. The finally block clears both searching flags on success, failure or
 * cancellation.
 */
package so.rework.app.ui.screens.mail.list

import com.ninefolders.hd3.domain.model.SearchParams
import com.ninefolders.hd3.domain.model.virtual.Account

import kotlinx.coroutines.CoroutineScope

internal class DefaultMailListComponentOnlineSearchClosure2(
    private val loadMore: Boolean,
    private val searchParams: SearchParams,
    private val component: DefaultMailListComponent,
    private val account: Account
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Advancing the offset before the call makes a load-more fetch the next page, and loadMore
        // is also passed as expand.
        if (loadMore) {
            searchParams.increaseOffset()
        }

        // Read once, so both redraws use the same scroll-to-top choice.
        val firstItemDetail = component.isShowFirstItem()

        component._syncState.emit(
            component._syncState.value.copy(
                isOnlineSearching = true
            )
        )

        component.invalidateList(
            showProgress = true,
            requestScrollTop = firstItemDetail
        )

        try {
            val hasNext = component.onlineSearchMessageManager
                .onlineSearch(
                    account = account,
                    searchFolder = component.searchFolder,
                    searchParams = searchParams,
                    expand = loadMore
                )
            if (hasNext && (component.searchJob?.isActive == true)) {
                component.onSearching(true)
                component.invalidateList(
                    showProgress = true,
                    requestScrollTop = firstItemDetail
                )
                component.onSearching(false)
                if (component.conversations.isEmpty()) {
                    component.changeSearchFolderToAllFolder(false)
                }
            }
        } finally {
            component._syncState.emit(
                component._syncState.value.copy(
                    isOnlineSearching = false
                )
            )

            component._searching.emit(false)
        }
    }
}
