/*
 * Runs as a suspending callback that takes a keyword and, when the search bar is active, the typed
 * query is non-empty and the keyword differs from the current option's keyword, rebuilds the
 * search option from the chip field and the query. It then hands that option to the pane
 * component. Chips are sorted by syntax type into contact, sender, recipient and subject fields.
 * The search fires only when no suggestion index is selected, and the recent-search flag is
 * cleared afterwards.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.search.SearchSyntaxType

import so.rework.app.ui.components.chiptextfield.SearchChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.mail.MailPaneComponent

internal class MailSearchBarViewMailSearchBarViewClosure1x1x2x2(
    private val chipState: OxChipTextFieldState<SearchChip>,
    private val component: MailPaneComponent,
    private val searchStateUpdate: State<SearchState.MailSearchState>,
    private val queryStr: MutableState<String>,
    private val selectedIndex: MutableState<Int>,
    private val recentSearchEvent: MutableState<Boolean>
) : suspend (String) -> Unit {

    override suspend fun invoke(keyword: String) {
        // Only search while active, with a non-empty query and a changed keyword.
        if (searchStateUpdate.value.activate && queryStr.value.isNotEmpty()) {
            if (searchStateUpdate.value.searchOption.keyword != keyword) {
                val oldSearchOption = searchStateUpdate.value.searchOption
                // Each Contact, Sender and To chip becomes an Address from its text and data. Only
                // the first Subject chip's data is kept, or null if there is none. The keyword
                // comes from the trimmed query rather than the keyword argument, so a query of "
                // hi " gives "hi".
                val searchOption = oldSearchOption.copy(
                    folder = searchStateUpdate.value.searchOption.folder,
                    contacts = chipState.chips
                        .filter { it.syntaxType == SearchSyntaxType.Contact }
                        .map { Address(it.text, it.data) },
                    from = chipState.chips
                        .filter { it.syntaxType == SearchSyntaxType.Sender }
                        .map { Address(it.text, it.data) },
                    to = chipState.chips
                        .filter { it.syntaxType == SearchSyntaxType.To }
                        .map { Address(it.text, it.data) },
                    subject = chipState.chips
                        .filter { it.syntaxType == SearchSyntaxType.Subject }
                        .firstOrNull()?.data,
                    keyword = queryStr.value.trim(),
                )

                // No suggestion is selected, so search with the typed query.
                if (selectedIndex.value < 0) {
                    // Passes false here, where the advanced-option callbacks pass true.
                    component.onSearchMessage(searchOption, false)
                    recentSearchEvent.value = false
                }
            }
        }
    }
}
