/*
 * Suspend callback for choosing a search suggestion: it stores address suggestions as recent
 * searches, runs a message search with the keyword swapped for the suggestion's display text, and
 * shows that text in the field.
 */
package so.rework.app.ui.screens.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ninefolders.hd3.domain.model.SuggestionItem

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.base.RecentSearchComponent

internal class ChatSearchBarChatSearchBarClosure1x1x4x6x1(
    private val suggestionItem: SuggestionItem?,
    private val recentSearchComponent: RecentSearchComponent,
    private val component: ChatPaneComponent,
    private val searchState: State<SearchState.ChatSearchState?>,
    private val searchQuery: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null suggestion does nothing: nothing is saved, no search runs and the field keeps its
        // text.
        suggestionItem ?: return

        // Only address suggestions are remembered as recent searches
        if (suggestionItem.representItem?.isAddress == true) {
            recentSearchComponent.saveRecent(suggestionItem)
        }

        val keyword = suggestionItem.representItem?.keyword?.display
        // If there is no chat search state yet, searchOption stays null and onSearchMessage
        // receives null.
        val originalOption = searchState.value?.searchOption

        // copy keeps every other option field and replaces only the keyword, which is null when
        // the suggestion has no represented item.
        val searchOption = originalOption?.copy(
            keyword = keyword,
        )

        component.onSearchMessage(searchOption, saveRecent = true)
        // The field falls back to empty text when there is no keyword to display.
        searchQuery.value = keyword ?: ""
    }
}
