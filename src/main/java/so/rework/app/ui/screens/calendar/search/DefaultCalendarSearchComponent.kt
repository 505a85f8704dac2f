/*
 * Keeps the calendar search UI state in a flow that starts as null. Only updateSearchState sets a
 * whole new state. Every other handler copies the current state, so until a state has been
 * supplied they either re-emit null or do nothing.
 */
package so.rework.app.ui.screens.calendar.search

import android.util.Log

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.screens.base.SearchComponent

class DefaultCalendarSearchComponent : SearchComponent<SearchState.CalendarSearchState> {

    private val _searchState = MutableStateFlow<SearchState.CalendarSearchState?>(null)
    override val searchState = _searchState.asStateFlow()

    override suspend fun onSearchKeyword(keyword: String) {
        val currentState = searchState.value
        Log.d("CalendarSearchComponent", "onSearchKeyword: keyword='$keyword', currentStartDate=${currentState?.startDate}, currentEndDate=${currentState?.endDate}")
        // The fresh timeStamp makes the copy unequal to the previous state, so the StateFlow emits
        // it even when the query has not changed.
        _searchState.emit(
            currentState?.copy(
                query = keyword,
                timeStamp = System.currentTimeMillis()
            )
        )
    }

    override suspend fun onSearchMessage(
        advancedSearchOptions: AdvancedSearchOptions?,
        saveRecent: Boolean
    ) {
        TODO("Not yet implemented")
    }

    override suspend fun onSearchActivate(activate: Boolean) {
        val oldQuery = searchState.value?.query
        // Deactivating clears the query, and activating keeps the old one. An empty query is
        // stored as null, so activating with query "" gives null.
        val newQuery = if (activate) oldQuery else null
        val newState = _searchState.value?.copy(
            activate = activate,
            query = if (newQuery.isNullOrEmpty()) null else newQuery
        )

        _searchState.emit(newState)
    }

    override suspend fun onSearchFocusChanged(focused: Boolean) {
        val newState = _searchState.value?.copy(focused = focused)
        _searchState.emit(newState)
    }

    override suspend fun changeSearchFolder(
        folder: NavigationFolder,
        userSelected: Boolean
    ) {
        val curState = searchState.value

        // Unlike the other handlers, a null state is left as it is here instead of being
        // re-emitted, and userSelected is not used.
        curState?.let {
            val newSearchState = curState.copy(selectedCalendar = folder)
            _searchState.emit(newSearchState)
        }
    }

    override suspend fun updateSearchState(state: SearchState.CalendarSearchState) {
        _searchState.emit(state)
    }
}
