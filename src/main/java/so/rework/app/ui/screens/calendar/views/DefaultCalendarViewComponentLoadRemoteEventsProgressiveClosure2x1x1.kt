package so.rework.app.ui.screens.calendar.views

import android.util.Log
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.calendar.manager.CalendarProgressiveLoader
import so.rework.app.ui.screens.calendar.manager.QueryKey

/**
 * Query remote local events for one calendar as part of progressive loading.
 * Triggers UI update immediately when the calendar completes.
 */
internal class DefaultCalendarViewComponentLoadRemoteEventsProgressiveClosure2x1x1(
  private val component: DefaultCalendarViewComponent,
  private val startMillis: Long,
  private val endMillis: Long,
  private val calendarId: Long,
  private val periodKey: String,
  private val completedCount: AtomicInteger,
  private val totalCalendars: Int,
  private val allCompleted: CompletableDeferred<Unit>,
  private val onProgress: (CalendarProgressiveLoader.CalendarLoadResult) -> Unit
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    try {
      // Fetches all remote local events for the period and keeps only this calendar's, so each
      // calendar's closure repeats the full query.
      val updatedRemoteEvents = component.getEventsRemoteLocalDB(startMillis, endMillis)
      val calendarEvents = updatedRemoteEvents
        .filter { it.calendarId == calendarId }

      Log.d("CalendarView", "🔄 [Progressive] Calendar $calendarId completed query, events=${calendarEvents.size}, periodKey=$periodKey")

      // Clear old data before updating with new data
      // This prevents duplicate events from accumulating in the cache
      component.eventCache.clearRemoteDataForCalendar(calendarId)

      // Trigger progressive UI update on main thread
      // This will now replace the cleared cache data with fresh events
      component.coroutineScope.launch(Dispatchers.Main) {
        // Already cleared above, so this will set fresh data
        component.eventCache.updateRemoteEvents(calendarId, calendarEvents, periodKey)
        val result = CalendarProgressiveLoader.CalendarLoadResult(
          QueryKey(calendarId, periodKey),
          calendarEvents,
          false,
          System.currentTimeMillis()
        )
        onProgress(result)
      }

      // Track completion
      val completed = completedCount.incrementAndGet()
      // Counted as soon as launch returns, so allCompleted may complete before the Main-thread
      // cache update and onProgress have run.
      if (completed == totalCalendars) {
        // Only the increment that equals totalCalendars completes it, so completion happens once.
        allCompleted.complete(Unit)
      }
    } catch (e: Exception) {
      Log.e("CalendarView", "❌ [Progressive] Error for calendar $calendarId", e)

      // Failures count too, so whichever calendar finishes last, successful or not, still
      // completes allCompleted and its waiter resumes.
      val completed = completedCount.incrementAndGet()
      if (completed == totalCalendars) {
        allCompleted.complete(Unit)
      }
    }
  }
}
