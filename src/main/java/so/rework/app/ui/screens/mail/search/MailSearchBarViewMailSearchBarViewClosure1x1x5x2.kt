/*
 * Handles hardware keys for the mail search bar, acting only on key-down events. While the
 * recent-search popup is shown, Enter, Up and Down drive selection in the recent suggestion list
 * through the shared selectedIndex state, and any other key falls through unhandled. Outside the
 * popup only Escape is handled, by launching a coroutine with the mail pane component. Returning
 * true consumes the event and false passes it on to the text field.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.ninefolders.hd3.domain.model.SuggestionItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import so.rework.app.ui.components.chiptextfield.SearchChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.base.RecentSearchComponent
import so.rework.app.ui.screens.mail.MailPaneComponent

internal class MailSearchBarViewMailSearchBarViewClosure1x1x5x2(
    private val scope: CoroutineScope,
    private val chipState: OxChipTextFieldState<SearchChip>,
    private val searchState: SearchState.MailSearchState,
    private val showRecentSearchPopup: State<Boolean>,
    private val queryStr: MutableState<String>,
    private val recentSuggestionList: State<List<SuggestionItem>>,
    private val selectedIndex: MutableState<Int>,
    private val recentSearchEvent: MutableState<Boolean>,
    private val recentSearchComponent: RecentSearchComponent,
    private val component: MailPaneComponent,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {

        // Key-up and other event types always return false, so each press is handled once.
        if (keyEvent.type == KeyEventType.KeyDown) {
            /** Recent Search Box Popup Key event handler */
            if (showRecentSearchPopup.value) {
                when (keyEvent.key) {
                    Key.Enter -> {
                        // With typed text, Enter is left to the text field's own handling.
                        if (queryStr.value.isNotBlank()) return false

                        // An index of -1 means nothing is selected; Enter is then consumed without
                        // any action.
                        if (recentSuggestionList.value.isNotEmpty() && selectedIndex.value > -1) {
                            recentSearchEvent.value = false
                            // The index can reach one past the last suggestion (see
                            // DirectionDown), and that extra slot launches the recent search
                            // component's block instead of a search.
                            if (selectedIndex.value == recentSuggestionList.value.size) {
                                scope.launch(
                                    block = MailSearchBarViewMailSearchBarViewClosure1x1x5x2x1(
                                        recentSearchComponent
                                    )
                                )
                            } else {
                                searchAction(
                                    chipState = chipState,
                                    folder = searchState.searchOption.folder,
                                    selectedItem = recentSuggestionList.value[selectedIndex.value],
                                )  {
                                    // The query is written only when it is not already empty.
                                    if(queryStr.value.isNotEmpty()) queryStr.value = ""
                                    scope.launch(block = MailSearchBarViewMailSearchBarViewClosure1x1x5x2x2x1(
                                        it,
                                        component,
                                        queryStr
                                    ))
                                }

                            }
                        }

                        return true
                    }
                    Key.DirectionDown -> {
                        // Upper bound is size when the query is blank and size - 1 otherwise; with
                        // 3 suggestions the index tops out at 3 or 2, where 3 is the extra slot.
                        if (selectedIndex.value < if (queryStr.value.isBlank()) recentSuggestionList.value.size else recentSuggestionList.value.size - 1

                            ) selectedIndex.value++

                        return true
                    }
                    Key.DirectionUp -> {
                        // Up stops at 0 and never returns to -1.
                        if (selectedIndex.value > 0) {
                            selectedIndex.value--
                        }
                        return true
                    }
                    else -> return false
                }
            }

            /** default key event handler */
            if (keyEvent.key == Key.Escape) {
                scope.launch(
                    block = MailSearchBarViewMailSearchBarViewClosure1x1x5x2x3(component)
                )
                return true
            }
        }
        return false
    }

}
