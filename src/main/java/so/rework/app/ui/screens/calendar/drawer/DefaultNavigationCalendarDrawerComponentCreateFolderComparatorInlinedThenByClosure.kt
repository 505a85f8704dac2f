package so.rework.app.ui.screens.calendar.drawer

import so.rework.app.ui.model.calendar.CalendarFolderWithLabel

/**
 * Decorator comparator that adds a tie-breaker using sort keys.
 *
 * When the primary comparator returns 0, this decorator falls back to
 * comparing the sort keys of the folder names.
 *
 * @param previous The primary comparator to try first
 */
class DefaultNavigationCalendarDrawerComponentCreateFolderComparatorInlinedThenByClosure(
    private val previous: Comparator<CalendarFolderWithLabel>,
    private val component: DefaultNavigationCalendarDrawerComponent
) : Comparator<CalendarFolderWithLabel> {
    override fun compare(a: CalendarFolderWithLabel, b: CalendarFolderWithLabel): Int {
        // Use primary comparator first
        val primary = previous.compare(a, b)
        // Sort keys are computed only for ties, so a nonzero result from previous always wins.
        if (primary != 0) return primary

        // Tie-breaker: use sort keys
        val aKey = component.getSortKey(a.name ?: "")
        // A null name is keyed as an empty string, so unnamed folders compare equal to each other
        // here.
        val bKey = component.getSortKey(b.name ?: "")

        return compareValues(aKey, bKey)
    }
}
