/*
 * A negative result puts the smaller startMillis first, so sorting with this comparator yields
 * earliest events first.
 */
package so.rework.app.ui.screens.calendar.search

import so.rework.app.ui.model.calendar.Event

// Orders events by their start time.
class CalendarSearchMergeAndDeduplicateResultsInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Each argument is cast to Event, so comparing any non-Event item throws
        // ClassCastException.
        return compareValues((a as Event).startMillis, (b as Event).startMillis)
    }
}
