package so.rework.app.ui.screens.calendar

/** A time zone as the pickers list it. */
data class TimeZoneInfo(
    val id: String,
    val displayName: String,
    val offset: String,
    val offsetHours: Int,
    val continent: String,
    val city: String,
    val isDaylightSavingApplicable: Boolean,
    val isDaylightSavingEnabled: Boolean,
) {
    /**
     * The label is the offset in parentheses, a space, then displayName.
     */
    val timeZoneString: String get() = "($offset) $displayName"
}
