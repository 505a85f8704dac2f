/*
 * Declares a recent-search list exposed as a state flow, with suspending calls to refresh it,
 * filter it, save an item, delete one by id, and clear it.
 */
package so.rework.app.ui.screens.base

import com.ninefolders.hd3.domain.model.SuggestionItem
import kotlinx.coroutines.flow.StateFlow

interface RecentSearchComponent {
    val recentSuggestList: StateFlow<List<SuggestionItem>>

    suspend fun refreshRecentSuggestList()

    suspend fun searchRecent(keyword: String)

    suspend fun saveRecent(item: SuggestionItem)

    suspend fun deleteRecentSearch(id: Long)

    suspend fun clearRecentSearchList()
}
