package so.rework.app.ui.screens.calendar.drawer.calendarEditor

// Completion callback of the activation; the result is ignored.
class DefaultCalendarShareComponentShowInvitePickerInlinedActivateDefaultClosure2 : (Any?, Any?) -> Unit {
    /**
     * Left empty, so nothing runs after the configuration switches.
     */
    override fun invoke(newConfiguration: Any?, oldConfiguration: Any?) {
    }
}
