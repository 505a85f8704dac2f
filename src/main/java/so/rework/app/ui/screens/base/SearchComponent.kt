/*
 * Declares a search component that is generic over its search state type. It has a nullable state
 * flow and suspending calls for entering a keyword, running a message search with optional
 * advanced options and a save flag, activation, focus, changing the folder, and replacing the
 * state.
 */
package so.rework.app.ui.screens.base

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.email.AdvancedSearchOptions

interface SearchComponent<T : SearchState> {
    val searchState: StateFlow<T?>

    suspend fun onSearchKeyword(keyword: String)

    suspend fun onSearchMessage(advancedSearchOptions: AdvancedSearchOptions?, saveRecent: Boolean)

    suspend fun onSearchActivate(activate: Boolean)

    suspend fun onSearchFocusChanged(focused: Boolean)

    suspend fun changeSearchFolder(folder: NavigationFolder, userSelected: Boolean)

    suspend fun updateSearchState(state: T)
}
