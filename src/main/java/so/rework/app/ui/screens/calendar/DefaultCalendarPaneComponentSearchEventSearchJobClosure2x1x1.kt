/*
 * Turns each search state from the repository into the component's paging output. Success becomes
 * one in-memory PagingData of event items, Error and Initial replace it with empty data, and
 * Loading changes nothing.
 */
package so.rework.app.ui.screens.calendar

import android.util.Log
import androidx.paging.PagingData
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.calendar.search.EventSearchState
import so.rework.app.ui.screens.calendar.search.SearchListItem

/**
 * Collects the period search results and publishes them as paging data.
 */
internal class DefaultCalendarPaneComponentSearchEventSearchJobClosure2x1x1(
    private val component: DefaultCalendarPaneComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This collect keeps the coroutine suspended until the results flow completes or the
        // coroutine is cancelled.
        component.searchResultRepository.periodSearchResults.collect { state ->
            when (state) {
                is EventSearchState.Success -> {
                    val searchItems = state.items.map { SearchListItem.EventItem(it) }
                    // PagingData.from builds static paging data from the whole list, so three
                    // found events give exactly three EventItems.
                    component._searchPagingData.emit(PagingData.from(searchItems))
                    Log.d(DefaultCalendarPaneComponent.TAG, "Search results displayed: ${state.items.size} items")
                }

                is EventSearchState.Loading -> {
                    // Loading emits nothing, so whatever paging data was published last stays in
                    // place.
                    Log.d(DefaultCalendarPaneComponent.TAG, "Search loading...")
                }

                is EventSearchState.Error -> {
                    Log.e(DefaultCalendarPaneComponent.TAG, "Search error", state.error)
                    component._searchPagingData.emit(PagingData.empty())
                }

                is EventSearchState.Initial -> {
                    Log.d(DefaultCalendarPaneComponent.TAG, "Search initial state - clearing results")
                    component._searchPagingData.emit(PagingData.empty())
                }
            }
        }
    }
}
