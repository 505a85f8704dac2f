package so.rework.app.ui.screens.mail.search

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.components.chiptextfield.SearchChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.mail.MailPaneComponent

/**
 * Clear all search chips and search query.
 * Updates the state (MailSearchState) with an empty search option.
 */
internal class MailSearchBarViewMailSearchBarViewClosure1x1x5x11x1(
    private val chipState: OxChipTextFieldState<SearchChip>,
    private val component: MailPaneComponent,
    private val currentState: SearchState.MailSearchState,
    private val queryStr: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // clear chips
        chipState.chips = emptyList()
        // clear search query
        queryStr.value = ""
        // update state
        val updateState = currentState.copy(
            searchOption = currentState.searchOption.toClear()
        )
        // The update starts from currentState as it was captured at construction. Every field
        // except searchOption is copied unchanged.
        component.updateSearchState(updateState)
    }
}
