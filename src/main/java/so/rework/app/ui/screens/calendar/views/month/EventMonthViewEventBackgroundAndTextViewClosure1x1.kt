/*
 * A suspending callback: when the stored id matches the event, it sets the click state, runs a
 * follow-up block on the main dispatcher, then clears the component's click request.
 */
package so.rework.app.ui.screens.calendar.views.month

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.model.equalToEvent
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent

// Handles a pending click request that targets this event.
internal class EventMonthViewEventBackgroundAndTextViewClosure1x1(
    private val eventId: EventId,
    private val event: Event,
    private val component: CalendarViewComponent,
    private val clickEventState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (eventId.equalToEvent(event)) {
            clickEventState.value = true
            // withContext suspends until that block finishes, so the request is cleared only
            // afterwards and stays pending while the block runs.
            withContext(Dispatchers.Main, EventMonthViewEventBackgroundAndTextViewClosure1x1x1(component, event))
            component.clearEventClickRequest()
        }
    }
}
