/*
 * A recent-search component that does nothing. Its list flow always holds an empty list, and every
 * suspending call returns Unit without touching that list.
 */
package so.rework.app.ui.screens.base

import com.ninefolders.hd3.domain.model.SuggestionItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class UnsupportedRecentSearchComponent : RecentSearchComponent {
    override val recentSuggestList: StateFlow<List<SuggestionItem>> = MutableStateFlow(emptyList())

    override suspend fun refreshRecentSuggestList() = Unit

    override suspend fun searchRecent(keyword: String) = Unit

    override suspend fun saveRecent(item: SuggestionItem) = Unit

    override suspend fun deleteRecentSearch(id: Long) = Unit

    override suspend fun clearRecentSearchList() = Unit
}
