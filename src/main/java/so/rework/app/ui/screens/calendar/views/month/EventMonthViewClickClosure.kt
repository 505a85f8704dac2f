package so.rework.app.ui.screens.calendar.views.month

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent

// On the main thread: opens the details of the clicked event.
internal class EventMonthViewEventBackgroundAndTextViewClosure1x1x1(
    private val component: CalendarViewComponent,
    private val event: Event,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument goes unused; the call runs in whichever coroutine invokes this block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        component.showEventDetail(event)
    }
}
