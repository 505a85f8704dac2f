/*
 * Forwards each emitted event list unchanged into the component's _events flow, in arrival order.
 */
package so.rework.app.ui.screens.calendar.views

import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.model.calendar.Event

internal class DefaultCalendarViewComponentClosure1x4x1(
    private val component: DefaultCalendarViewComponent,
) : FlowCollector<List<Event>> {
    override suspend fun emit(events: List<Event>) {
        component._events.emit(events)
    }
}
