/*
 * Runs one calendar search on the given scope. It launches two child coroutines, the 2x1x1 block
 * and a collector of the repository's search progress, and then asks the repository to search the
 * keyword over a date period.
 */
package so.rework.app.ui.screens.calendar

import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import so.rework.app.ui.model.SearchState

internal class DefaultCalendarPaneComponentSearchEventSearchJobClosure2x1(
    private val currentSearchState: SearchState.CalendarSearchState?,
    private val component: DefaultCalendarPaneComponent,
    private val keyword: String,
    private val searchBegin: LocalDate?,
    private val searchEnd: LocalDate?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = DefaultCalendarPaneComponentSearchEventSearchJobClosure2x1x1(component))
        // Follows the search progress for as long as the search job lives
        scope.launch {
            component.searchResultRepository.searchProgress.collect(
                DefaultCalendarPaneComponentSearchEventSearchJobClosure2x1x2x1
            )
        }
        // Both dates must be non-null here, or the !! throws NullPointerException. With no current
        // search state, the selected calendar is passed as null.
        component.searchResultRepository.searchByPeriod(
            keyword,
            searchBegin!!,
            searchEnd!!,
            currentSearchState?.selectedCalendar,
            false,
        )
    }
}
