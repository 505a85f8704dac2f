/*
 * Applies each search state: an active state sets the keyword from its query, and any other state
 * clears the keyword and moves the current view to the focus date.
 */
package so.rework.app.ui.screens.calendar

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.model.SearchState

internal class SearchStateCollector(
    private val component: DefaultCalendarPaneComponent,
) : FlowCollector<SearchState.CalendarSearchState?> {
    override suspend fun emit(value: SearchState.CalendarSearchState?) {
        Log.d("Calendar", "SearchState collected: $value")
        if (value != null && value.activate) {
            // A null query becomes an empty keyword.
            val query = value.query ?: ""
            component.setSearchKeyword(query)
        } else {
            component.setSearchKeyword("")

            // A null or initial state skips restoring the pre-search screen type.
            if (value != null && !value.initState) {
                component._calendarScreenType.emit(component.preSearchCalendarViewType)
            }

            component.calendarViewSlot.value.child?.instance
                ?.onMoveDate(component.focusDate.value, true)
        }
    }
}
