/*
 * A suspending callback that, only when the stored id matches the event, sets the double-click
 * state to true and then clears the component's double-click request; on a mismatch it does
 * nothing.
 */
package so.rework.app.ui.screens.calendar.views.month

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.model.equalToEvent
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent

// Handles a pending double-click request that targets this event.
internal class EventMonthViewEventBackgroundAndTextViewClosure2x1(
    private val eventId: EventId,
    private val event: Event,
    private val component: CalendarViewComponent,
    private val doubleClickEventState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (eventId.equalToEvent(event)) {
            // Unlike the single-click path, no main-dispatcher block runs before the request is
            // cleared.
            doubleClickEventState.value = true
            component.clearEventDoubleClickRequest()
        }
    }
}
