package so.rework.app.ui.screens.calendar.drawer

import so.rework.app.ui.model.calendar.CalendarFolderWithLabel

/**
 * Comparator that puts folders with mailbox type 65 before all others.
 */
class DefaultNavigationCalendarDrawerComponentCreateFolderComparatorInlinedCompareByDescendingClosure : Comparator<CalendarFolderWithLabel> {
    override fun compare(a: CalendarFolderWithLabel, b: CalendarFolderWithLabel): Int {
        val aIsCalendar = a.mailboxType == 65
        val bIsCalendar = b.mailboxType == 65

        // If a has type 65 and b does not, this is compareValues(false, true), which gives -1, so
        // a comes first. Equal flags give 0 and leave the order to the next comparator.
        return compareValues(bIsCalendar, aIsCalendar) // true > false, so reverse
    }
}
