/*
 * Key handler for the calendar search field that reacts only to key-down presses of Escape and
 * Enter. Both cases launch their work on the captured scope and return true right away, so the
 * event counts as handled before that work runs. Escape closes search and resets the text and
 * search state, while Enter submits the current text as a keyword.
 */
package so.rework.app.ui.screens.calendar

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import so.rework.app.ui.model.SearchState

internal class CalendarSearchBarViewCalendarSearchBarClosure1x1x4x2(
    private val scope: CoroutineScope,
    private val component: CalendarPaneComponent,
    private val state: SearchState.CalendarSearchState,
    private val queryStr: MutableState<String>,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Escape leaves search mode and resets the query and the filters
        if (keyEvent.key == Key.Escape && keyEvent.type == KeyEventType.KeyDown) {
            scope.launch {
                component.onSearchActivate(false)
                queryStr.value = ""

                val today = LocalDate.now()
                // The reset range covers one year before and one year after today, so the date
                // filter spans two years centred on the current day.
                val start = today.minusYears(1)
                val end = today.plusYears(1)

                component.updateSearchState(
                    state.copy(
                        selectedCalendar = null,
                        query = "",
                        startDate = start,
                        endDate = end,
                    )
                )
            }
            return true
        }
        if (keyEvent.key == Key.Enter && keyEvent.type == KeyEventType.KeyDown) {
            scope.launch {
                // queryStr is read when the coroutine runs, not at the moment the key was pressed.
                component.onSearchKeyword(queryStr.value)
            }
            return true
        }

        // Other keys, and key-up events for Escape or Enter, are left unhandled so other handlers
        // can process them.
        return false
    }
}
