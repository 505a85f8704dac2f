/*
 * Packages one event time change as a suspending function value that takes a CoroutineScope; each
 * call builds a fresh EventUpdater and passes it the captured id, all-day flag, two zone strings
 * and new and original start and end millis.
 */
package so.rework.app.ui.screens.calendar.views

import kotlinx.coroutines.CoroutineScope

internal class DefaultCalendarViewComponentUpdateEventTimeClosure2(
    private val eventId: Long,
    private val isAllDay: Boolean,
    private val timeZone: String,
    private val timeZone2: String,
    private val startMillis: Long,
    private val endMillis: Long,
    private val orgStartMillis: Long,
    private val orgEndMillis: Long
) : suspend (CoroutineScope) -> Boolean {

    /**
     * The scope argument is not read.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val eventUpdater = EventUpdater()

        val updated = eventUpdater.updateEventTime(
            eventId,
            isAllDay,
            timeZone,
            timeZone2,
            startMillis,
            endMillis,
            orgStartMillis,
            orgEndMillis
        )

        // The update result is not used; the closure always reports true.
        if (updated) {
        }
        return true
    }
}
