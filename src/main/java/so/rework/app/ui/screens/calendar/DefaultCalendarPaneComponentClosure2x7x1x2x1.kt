/*
 * Filter predicate for a Deleted update: non-event items are always kept, and an event item is
 * kept unless its id equals the deleted event id.
 */
package so.rework.app.ui.screens.calendar

import so.rework.app.ui.screens.calendar.search.CalendarSearchResultRepository
import so.rework.app.ui.screens.calendar.search.SearchListItem

internal class DefaultCalendarPaneComponentClosure2x7x1x2x1(
    private val update: CalendarSearchResultRepository.EventUpdate
) : suspend (SearchListItem) -> Boolean {

    override suspend fun invoke(item: SearchListItem): Boolean {
        if (item !is SearchListItem.EventItem) return true
        update as CalendarSearchResultRepository.EventUpdate.Deleted
        return item.event.id != update.eventId
    }
}
