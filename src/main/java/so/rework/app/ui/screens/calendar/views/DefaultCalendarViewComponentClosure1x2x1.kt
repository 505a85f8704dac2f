/*
 * Receives per-calendar progressive load results and passes each to the component only when its
 * period key matches the currently focused period. Results for a period the user has left are
 * dropped.
 */
package so.rework.app.ui.screens.calendar.views

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.screens.calendar.manager.CalendarProgressiveLoader

internal class DefaultCalendarViewComponentClosure1x2x1(
    private val component: DefaultCalendarViewComponent,
) : FlowCollector<CalendarProgressiveLoader.CalendarLoadResult> {
    override suspend fun emit(result: CalendarProgressiveLoader.CalendarLoadResult) {
        // The key is rebuilt from the focus date on every emission, so a focus change mid-load
        // takes effect at once.
        val currentPeriodKey = component.createPeriodKey(component._focusDate.value)

        // Only apply results that belong to the currently focused period
        if (result.queryKey.periodKey == currentPeriodKey) {
            Log.d(
                "CalendarView",
                "Progressive update for calendar ${result.queryKey.calendarId}: ${result.events.size} events"
            )
            component.updateCalendarViewProgressive(result)
        }
    }
}
