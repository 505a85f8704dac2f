/*
 * Loads calendars into the editor. It first assigns the current calendar on the IO dispatcher,
 * then publishes the selectable folders, and returns whether the input list held any.
 */
package so.rework.app.ui.screens.calendar.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import so.rework.app.ui.model.calendar.CalendarFolderWithLabel

internal class DefaultEventEditComponentLoadCalendarsClosure2(
    private val calendarFolderList: List<CalendarFolderWithLabel>,
    private val component: DefaultEventEditComponent,
    private val duplicate: Boolean,
    private val isNew: Boolean,
    private val currentCalendar: CalendarFolderWithLabel?,
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // A null currentCalendar skips this, and the list below is still published.
        withContext(Dispatchers.IO) {
            currentCalendar?.let { calendar ->
                component.setCalendarFolder(calendar)
            }
        }

        return if (calendarFolderList.isNotEmpty()) {
            // An existing event may only move between calendars of its own account.
            val visibleCalendars = if (!duplicate && !isNew) {
                // If currentCalendar is null, the compared accountKey is null, so only folders
                // whose accountKey is also null remain.
                calendarFolderList.filter { currentCalendar?.accountKey == it.accountKey }
            } else {
                calendarFolderList
            }

            // Clearing first makes each load replace the list rather than append to it.
            component.calendarFolders.clear()
            component.calendarFolders.addAll(visibleCalendars)
            true
        } else {
            // An empty input leaves calendarFolders untouched and returns false.
            component.notSupportCalendar()
            false
        }
    }
}
