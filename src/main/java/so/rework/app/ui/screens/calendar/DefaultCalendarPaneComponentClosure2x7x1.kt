/*
 * Keeps the component's current search results in step with changes to events. Each update read
 * from the search result repository rewrites the stored paging data. A Modified update carrying an
 * Event is mapped over every item, and a Deleted update filters items out.
 */
package so.rework.app.ui.screens.calendar

import androidx.paging.filter
import androidx.paging.map

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.search.CalendarSearchResultRepository

internal class DefaultCalendarPaneComponentClosure2x7x1(
    private val component: DefaultCalendarPaneComponent
) : FlowCollector<CalendarSearchResultRepository.EventUpdate> {

    override suspend fun emit(update: CalendarSearchResultRepository.EventUpdate) {
        when (update) {
            is CalendarSearchResultRepository.EventUpdate.Modified -> {
                // Update event in existing search results
                if (update.event != null) {
                    val uiEvent = update.event
                    // A Modified update whose event is null, or is not a UI Event, leaves the
                    // results untouched.
                    if (uiEvent is Event) {
                        // MutableStateFlow.update retries its lambda if another writer changes the
                        // value first, so the transform must not depend on running once.
                        // PagingData.map only wraps the pages, so the change applies to items as
                        // they are loaded.
                        component._searchPagingData.update { pagingData ->
                            pagingData.map(DefaultCalendarPaneComponentClosure2x7x1x1x1(update))
                        }
                    }
                }
            }
            is CalendarSearchResultRepository.EventUpdate.Deleted -> {
                // Remove event from existing search results
                component._searchPagingData.update { pagingData ->
                    pagingData.filter(DefaultCalendarPaneComponentClosure2x7x1x2x1(update))
                }
            }
        }
    }
}
