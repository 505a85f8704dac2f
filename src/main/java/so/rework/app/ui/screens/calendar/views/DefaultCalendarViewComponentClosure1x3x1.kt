/*
 * Runs once for each finished loading session. It logs the session's event count and load time.
 * Then it has the component's event cache drop expired entries, so cleanup follows completed
 * loads.
 */
package so.rework.app.ui.screens.calendar.views

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.screens.calendar.manager.CalendarProgressiveLoader

internal class DefaultCalendarViewComponentClosure1x3x1(
    private val component: DefaultCalendarViewComponent,
) : FlowCollector<CalendarProgressiveLoader.LoadingSession> {
    override suspend fun emit(session: CalendarProgressiveLoader.LoadingSession) {
        Log.d(
            "CalendarView",
            "All loading completed for session ${session.sessionId}: ${session.totalEvents} events in ${session.totalLoadTimeMs}ms"
        )

        // Drop expired cache entries once loading has finished
        component.eventCache.cleanupExpiredCache()
    }
}
