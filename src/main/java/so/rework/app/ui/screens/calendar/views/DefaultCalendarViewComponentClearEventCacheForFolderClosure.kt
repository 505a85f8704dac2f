/*
 * Invalidates one calendar's cached events when an id is given, then requests a reload with remote
 * refresh. Any exception from either step is logged, not rethrown.
 */
package so.rework.app.ui.screens.calendar.views

import android.util.Log
import kotlinx.coroutines.CoroutineScope

internal class DefaultCalendarViewComponentClearEventCacheForFolderClosure(
    private val calendarId: Long?,
    private val component: DefaultCalendarViewComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A null calendarId skips invalidation but still runs the reload below.
            if (calendarId != null) {
                component.eventCache.invalidateCalendar(calendarId)
                Log.d("CalendarView", "  \u2705 [Cache] Calendar $calendarId invalidated")
            }
            (component as CalendarViewComponent).requestReload(refreshRemote = true)
            Log.d("CalendarView", "\u2705 [Cache] Cache cleared and reloaded for calendarId: $calendarId")
        } catch (e: Exception) {
            Log.e("CalendarView", "\u274c [Cache] Error during clearEventCacheForFolder: $calendarId", e)
        }
    }
}
