/*
 * Supplies the remote side of a progressive load for a query key and progress callback. When only
 * a local refresh is asked for, it returns an empty list. Otherwise it delegates to the
 * component's progressive remote loader with the captured calendar ids, focus date, period key and
 * refresh flag.
 */
package so.rework.app.ui.screens.calendar.views

import java.time.LocalDate
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.manager.CalendarProgressiveLoader
import so.rework.app.ui.screens.calendar.manager.QueryKey

internal class DefaultCalendarViewComponentLoadEventsClosure2x2(
    private val refreshOnlyLocal: Boolean,
    private val component: DefaultCalendarViewComponent,
    private val calendarIds: List<Long>,
    private val focusDate: LocalDate,
    private val periodKey: String,
    private val refreshRemote: Boolean,
) : suspend (QueryKey, (CalendarProgressiveLoader.CalendarLoadResult) -> Unit) -> List<Event> {
    override suspend fun invoke(
        queryKey: QueryKey,
        onProgress: (CalendarProgressiveLoader.CalendarLoadResult) -> Unit,
    ): List<Event> {
        return if (refreshOnlyLocal) {
            emptyList()
        } else {
            // onProgress is handed straight through, so the loader can report per-calendar results
            // while this call runs.
            component.loadRemoteEventsProgressive(
                calendarIds = calendarIds,
                focusDate = focusDate,
                periodKey = periodKey,
                refreshRemote = refreshRemote,
                onProgress = onProgress
            )
        }
    }
}
