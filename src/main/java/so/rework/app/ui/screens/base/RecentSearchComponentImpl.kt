/*
 * Keeps recent searches in an in-memory list with the newest first. Saves, deletes and clears are
 * copied into the repository only when it is the concrete SearchRecentSuggestionRepositoryImpl.
 * Every change ends in publish, which copies the list under its lock and applies the current text
 * filter before it updates the flow.
 */
package so.rework.app.ui.screens.base

import com.ninefolders.hd3.data.repository.SearchRecentSuggestionRepositoryImpl
import com.ninefolders.hd3.domain.model.SuggestionItem
import com.ninefolders.hd3.domain.model.search.SearchSyntaxItem
import com.ninefolders.hd3.domain.model.search.SearchSyntaxKeyword
import com.ninefolders.hd3.domain.model.search.SearchSyntaxType
import com.ninefolders.hd3.domain.repository.SearchRecentSuggestionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RecentSearchComponentImpl(
    private val repository: SearchRecentSuggestionRepository,
) : RecentSearchComponent {
    /**
     * Null for any other repository type; then nothing is loaded or stored, and only memory is
     * kept.
     */
    private val store = repository as? SearchRecentSuggestionRepositoryImpl
    private val items = ArrayList<SuggestionItem>()
    /**
     * In-memory ids start at 1 and go up by one for each loaded or saved item.
     */
    private var nextId = 1L
    private var filter = ""

    private val _recentSuggestList = MutableStateFlow<List<SuggestionItem>>(emptyList())
    override val recentSuggestList: StateFlow<List<SuggestionItem>> = _recentSuggestList.asStateFlow()

    override suspend fun refreshRecentSuggestList() {
        synchronized(items) {
            // Stored queries are loaded only while the list is empty, so repeated refreshes do not
            // duplicate entries.
            if (items.isEmpty()) {
                store?.getRecentQueries()?.forEach { items.add(keywordItem(it)) }
            }
        }
        publish()
    }

    override suspend fun searchRecent(keyword: String) {
        // The filter is trimmed, so "  inbox " filters on "inbox", and an all-blank keyword shows
        // the whole list.
        filter = keyword.trim()
        publish()
    }

    override suspend fun saveRecent(item: SuggestionItem) {
        // An item without display text, or with blank display text, is ignored.
        val text = item.representItem?.keyword?.display ?: return
        if (text.isBlank()) return
        synchronized(items) {
            // The duplicate check ignores case. Saving "Report" when "report" is stored leaves one
            // entry, the new one, at the top.
            items.removeAll { it.representItem?.keyword?.display.equals(text, ignoreCase = true) }
            items.add(0, item.copy(id = nextId++, time = System.currentTimeMillis()))
        }
        store?.addQuery(text)
        publish()
    }

    override suspend fun deleteRecentSearch(id: Long) {
        val removed = synchronized(items) {
            // An unknown id removes nothing, but the list is still republished.
            items.firstOrNull { it.id == id }?.also { items.remove(it) }
        }
        removed?.representItem?.keyword?.display?.let { store?.removeQuery(it) }
        publish()
    }

    override suspend fun clearRecentSearchList() {
        synchronized(items) { items.clear() }
        store?.clear()
        publish()
    }

    private fun keywordItem(text: String): SuggestionItem =
        SuggestionItem(
            messageId = -1L,
            read = true,
            search = listOf(
                SearchSyntaxItem(SearchSyntaxType.Unset, SearchSyntaxKeyword(raw = text, value = text))
            ),
            id = nextId++,
        )

    private fun publish() {
        val current = synchronized(items) { items.toList() }
        _recentSuggestList.value = if (filter.isEmpty()) {
            current
        } else {
            // An item matches when its display text contains the filter, ignoring case.
            current.filter { it.representItem?.keyword?.display?.contains(filter, ignoreCase = true) == true }
        }
    }
}
