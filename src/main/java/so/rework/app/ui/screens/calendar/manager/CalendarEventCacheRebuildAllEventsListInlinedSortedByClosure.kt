/*
 * Orders events by ascending startMillis. Both arguments are cast to Event, so any other type
 * throws.
 */
package so.rework.app.ui.screens.calendar.manager

import java.util.Comparator
import kotlin.comparisons.compareValues
import so.rework.app.ui.model.calendar.Event

class CalendarEventCacheRebuildAllEventsListInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(e1: T, e2: T): Int =
        compareValues((e1 as Event).startMillis, (e2 as Event).startMillis)
}
