/*
 * Reads the events kept from the servers' online calendars for a millisecond range, marks each as
 * an online event and returns them sorted.
 */
package so.rework.app.ui.screens.calendar.views

import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.extensions.toEvent
import so.rework.app.ui.screens.calendar.extensions.toSortedEvents

/** The events kept from the servers' online calendars (remote-local store) for a period. */
interface ExternalEventProvider {
    fun getEvents(startMillis: Long, endMillis: Long): List<Event>
}

class CalendarProviderExternalEventProvider(private val calendarProvider: CalendarProviderHelper) : ExternalEventProvider {
    /**
     * Declined instances are kept (hideDeclined = false), and rows that toEvent turns to null are
     * left out before sorting.
     */
    override fun getEvents(startMillis: Long, endMillis: Long): List<Event> =
        calendarProvider.queryInstanceBetweenRemoteLocal(startMillis, endMillis, hideDeclined = false)
            .mapNotNull { it.toEvent(showCanceled = false, onlineEvent = true) }
            .toSortedEvents()
}
