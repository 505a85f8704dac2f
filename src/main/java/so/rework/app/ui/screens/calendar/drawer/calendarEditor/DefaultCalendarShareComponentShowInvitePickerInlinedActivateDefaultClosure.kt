package so.rework.app.ui.screens.calendar.drawer.calendarEditor

// Replaces the current slot configuration with the given one.
class DefaultCalendarShareComponentShowInvitePickerInlinedActivateDefaultClosure(
    private val configuration: Any?
) : (Any?) -> Any? {
    /**
     * Ignores the current configuration, so activation always yields the stored one.
     */
    override fun invoke(config: Any?): Any? {
        return configuration
    }
}
