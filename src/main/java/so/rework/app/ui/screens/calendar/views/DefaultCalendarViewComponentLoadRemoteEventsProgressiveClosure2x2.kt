/*
 * Suspends until a shared deferred is completed, then logs how many calendars were expected.
 */
package so.rework.app.ui.screens.calendar.views

import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Wait for all calendars to complete loading.
 */
internal class DefaultCalendarViewComponentLoadRemoteEventsProgressiveClosure2x2(
  private val allCompleted: CompletableDeferred<Unit>,
  private val totalCalendars: Int
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Resumes only after some other holder of this deferred calls complete on it; the scope
    // argument is unused.
    allCompleted.await()
    Log.d("CalendarView", "✅ [Progressive] All $totalCalendars calendars completed")
  }
}
