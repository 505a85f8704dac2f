package so.rework.app.ui.screens.calendar.editor

/** A reminder: [minutes] before the start, by [method] (1 = alert). Sorted by minutes, then method. */
data class ReminderEntry(
    val minutes: Int,
    val method: Int = 1,
) : Comparable<ReminderEntry> {
    /**
     * Orders by minutes first, then by method: (10, 1) < (10, 2) < (15, 1).
     */
    override fun compareTo(other: ReminderEntry): Int =
        compareValuesBy(this, other, ReminderEntry::minutes, ReminderEntry::method)

    companion object {
        // Same as the constructor, with method defaulting to 1.
        fun valueOf(minutes: Int, method: Int = 1): ReminderEntry = ReminderEntry(minutes, method)
    }
}
