/*
 * Keeps the contact search state in a single StateFlow. Each change copies the current state with
 * one field altered, so until updateSearchState provides a first state, every other update leaves
 * the state null.
 */
package so.rework.app.ui.screens.contacts

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.screens.base.SearchComponent

class DefaultContactSearchComponent : SearchComponent<SearchState.ContactSearchState> {

    /**
     * Starts as null. Only updateSearchState can set a state from null.
     */
    private val _searchState = MutableStateFlow<SearchState.ContactSearchState?>(null)
    override val searchState: StateFlow<SearchState.ContactSearchState?> = _searchState.asStateFlow()

    override suspend fun onSearchKeyword(keyword: String) {
        // With a null state, the safe call yields null, so null is emitted again.
        _searchState.emit(_searchState.value?.copy(query = keyword))
    }

    override suspend fun onSearchMessage(advancedSearchOptions: AdvancedSearchOptions?, saveRecent: Boolean) {
        // Contacts are searched by keyword only
    }

    override suspend fun onSearchActivate(activate: Boolean) {
        // The query survives only when activating with a non-empty query. Example: activate=false
        // with query "bob" stores a null query.
        val query = _searchState.value?.query.takeIf { activate && !it.isNullOrEmpty() }
        _searchState.emit(_searchState.value?.copy(activate = activate, query = query))
    }

    override suspend fun onSearchFocusChanged(focused: Boolean) {
        _searchState.emit(_searchState.value?.copy(focused = focused))
    }

    override suspend fun changeSearchFolder(folder: NavigationFolder, userSelected: Boolean) {
        // This changes nothing at all while the state is null, and the userSelected flag is not
        // used.
        _searchState.value?.let { _searchState.emit(it.copy(searchFolder = folder)) }
    }

    override suspend fun updateSearchState(state: SearchState.ContactSearchState) {
        _searchState.emit(state)
    }
}
