/*
 * Logs the id, then removes the event with that id from the component's eventCache; the scope
 * argument is not used.
 */
package so.rework.app.ui.screens.calendar.views

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/**
 * 从缓存中移除事件
 */
internal class DefaultCalendarViewComponentRemoveEventFromCacheClosure(
    private val eventId: Long,
    private val component: DefaultCalendarViewComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Log.d("CalendarView", "removeEventFromCache: $eventId")
        component.eventCache.removeEvent(eventId)
    }
}
