/*
 * Orders items by their Event startMillis, ascending; any item that is not an Event makes the cast
 * throw.
 */
package so.rework.app.ui.screens.calendar.views

import java.util.Comparator

import so.rework.app.ui.model.calendar.Event

class DefaultCalendarViewComponentMergeEventsForDisplayInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as Event).startMillis, (b as Event).startMillis)
    }
}
