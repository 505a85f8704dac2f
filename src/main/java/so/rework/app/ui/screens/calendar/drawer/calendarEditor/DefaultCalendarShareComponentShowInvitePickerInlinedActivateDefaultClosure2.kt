package so.rework.app.ui.screens.calendar.drawer.calendarEditor

// Completion callback of the activation; the result is ignored.
class DefaultCalendarShareComponentShowInvitePickerInlinedActivateDefaultClosure2 : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
    }
}
