package so.rework.app.ui.screens.calendar.details

/** Which occurrences of a repeating event a change or deletion applies to. */
enum class RecurrenceModifyAction {
    ThisOnly,
    ThisAndAllFollowing,
    AllSeries,
    Uninitialized;

    /**
     * Menu labels for each choice; they are fixed text rather than string resources.
     */
    fun toStringValue(): String = when (this) {
        ThisOnly -> "This event"
        ThisAndAllFollowing -> "This and following events"
        AllSeries -> "All events in the series"
        Uninitialized -> ""
    }
}
