/*
 * Relays each list of per-day event lists, unchanged and in arrival order, into the component's
 * _dayGroupedEvents flow.
 */
package so.rework.app.ui.screens.calendar.views

import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.model.calendar.Event

internal class DefaultCalendarViewComponentClosure1x5x1(
    private val component: DefaultCalendarViewComponent,
) : FlowCollector<List<List<Event>>> {
    override suspend fun emit(dayGroupedEvents: List<List<Event>>) {
        component._dayGroupedEvents.emit(dayGroupedEvents)
    }
}
