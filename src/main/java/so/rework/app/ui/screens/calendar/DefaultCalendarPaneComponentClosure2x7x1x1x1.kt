/*
 * Maps search list items for a Modified event update: an event item whose id matches the updated
 * event is copied with that event, and every other item passes through unchanged.
 */
package so.rework.app.ui.screens.calendar

import so.rework.app.ui.screens.calendar.search.CalendarSearchResultRepository
import so.rework.app.ui.screens.calendar.search.SearchListItem
import so.rework.app.ui.model.calendar.Event

internal class DefaultCalendarPaneComponentClosure2x7x1x1x1(
    private val update: CalendarSearchResultRepository.EventUpdate
) : suspend (SearchListItem) -> SearchListItem {

    override suspend fun invoke(item: SearchListItem): SearchListItem {
        if (item !is SearchListItem.EventItem) return item
        // Throws ClassCastException for any other update kind.
        update as CalendarSearchResultRepository.EventUpdate.Modified
        return if (item.event.id == (update.event as? Event)?.id) {
            item.copy(update.event as Event)
        } else {
            item
        }
    }
}
