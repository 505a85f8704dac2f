/*
 * Keeps the chat search state in a state flow that starts as null. updateSearchState must supply a
 * first state. Until then the keyword, activation, focus and folder handlers leave the flow null.
 * Each handler emits a modified copy of the current state rather than changing it in place.
 */
package so.rework.app.ui.screens.chat

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.screens.base.SearchComponent

class DefaultChatSearchComponent : SearchComponent<SearchState.ChatSearchState> {
    private val _searchState = MutableStateFlow<SearchState.ChatSearchState?>(null)
    override val searchState: StateFlow<SearchState.ChatSearchState?> = _searchState.asStateFlow()

    override suspend fun onSearchKeyword(keyword: String) {
        // If the keyword is unchanged, it returns without emitting, so searching "abc" twice
        // leaves the state as it was.
        searchState.value?.let { state ->
            if (state.searchOption.keyword == keyword) {
                return
            }
            val nextOption = state.searchOption.copy(keyword = keyword)
            _searchState.emit(state.copy(searchOption = nextOption))
        }
    }

    override suspend fun onSearchMessage(advancedSearchOptions: AdvancedSearchOptions?, saveRecent: Boolean) {
    }

    /**
     * Deactivating also sets the keyword to null, while activating keeps the existing keyword.
     */
    override suspend fun onSearchActivate(activate: Boolean) {
        searchState.value?.let { state ->
            if (activate) {
                _searchState.emit(state.copy(activate = activate))
            } else {
                // Deactivating clears the keyword
                _searchState.emit(state.copy(activate = activate, searchOption = state.searchOption.copy(keyword = null)))
            }
        }
    }

    override suspend fun onSearchFocusChanged(focused: Boolean) {
        // With no state yet, the copy is null, so the flow stays null.
        _searchState.emit(_searchState.value?.copy(focused = focused))
    }

    override suspend fun changeSearchFolder(folder: NavigationFolder, userSelected: Boolean) {
        searchState.value?.let { state ->
            val nextOption = state.searchOption.copy(folder = folder, currentFolder = folder)
            _searchState.emit(state.copy(searchOption = nextOption))
        }
    }

    /**
     * Replaces the whole state without checks and is the only handler that can move the flow from
     * null to a state.
     */
    override suspend fun updateSearchState(state: SearchState.ChatSearchState) {
        _searchState.emit(state)
    }
}
