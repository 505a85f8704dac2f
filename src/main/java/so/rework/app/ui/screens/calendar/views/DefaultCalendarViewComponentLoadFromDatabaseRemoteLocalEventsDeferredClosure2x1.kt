/*
 * Wraps the component's remote local event query for a fixed start and end time as a suspending
 * function that can be run later in a coroutine scope.
 */
package so.rework.app.ui.screens.calendar.views

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.calendar.Event

/**
 * Loads all remote local events for the given period.
 */
internal class DefaultCalendarViewComponentLoadFromDatabaseRemoteLocalEventsDeferredClosure2x1(
  private val component: DefaultCalendarViewComponent,
  private val startMillis: Long,
  private val endMillis: Long
) : suspend (CoroutineScope) -> List<Event> {

  override suspend fun invoke(scope: CoroutineScope): List<Event> {
    // The scope argument is unused, and the list is returned straight from the component.
    return component.loadAllRemoteLocalEventsForPeriod(startMillis, endMillis)
  }
}
