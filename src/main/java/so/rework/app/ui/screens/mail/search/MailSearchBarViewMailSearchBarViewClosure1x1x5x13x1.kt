/*
 * Replaces the chip field content with chips built from advanced search options, sets the query
 * text to the options' keyword and starts a search with those options. Chips are cleared first, so
 * earlier chips never remain alongside the new ones.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.runtime.MutableState

import com.ninefolders.hd3.domain.model.search.SearchSyntaxType

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.components.chiptextfield.SearchChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.screens.mail.MailPaneComponent

/**
 * Apply advanced search options to the search UI and search with them.
 * Updates chips and search query.
 */
internal class MailSearchBarViewMailSearchBarViewClosure1x1x5x13x1(
    private val chipState: OxChipTextFieldState<SearchChip>,
    private val advanced: AdvancedSearchOptions,
    private val component: MailPaneComponent,
    private val queryStr: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // clear search input state
        chipState.chips = emptyList()

        // apply advanced search options to search UI
        advanced.toSearchSyntaxItems().forEach { representItem ->
            when (representItem.type) {
                // Only Sender, To and Subject items become chips; every other syntax type is
                // skipped, though the full options still go to the search.
                SearchSyntaxType.Sender,
                SearchSyntaxType.To,
                SearchSyntaxType.Subject -> {
                    chipState.addChip(
                        SearchChip(
                            text = representItem.keyword.display,
                            data = representItem.keyword.data,
                            syntaxType = representItem.type
                        )
                    )
                }
                else -> {}
            }
        }
        // A null keyword empties the query field.
        val newKeyword = advanced.keyword.orEmpty()
        queryStr.value = newKeyword
        // Searches with the advanced options themselves, not with anything rebuilt from the chips.
        component.onSearchMessage(advanced, true)
    }
}
