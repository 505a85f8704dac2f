package so.rework.app.ui.screens.calendar.drawer.calendarEditor

object DefaultCalendarShareComponentDialogInvokeSuspendInlinedDismissDefaultClosure1x5x1x1 : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = null
}
