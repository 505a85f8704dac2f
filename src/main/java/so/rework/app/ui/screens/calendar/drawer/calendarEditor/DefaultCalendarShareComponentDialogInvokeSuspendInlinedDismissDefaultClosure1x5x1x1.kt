/*
 * Maps any dialog configuration, including null, to null, so applying it clears the current
 * configuration.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

object DefaultCalendarShareComponentDialogInvokeSuspendInlinedDismissDefaultClosure1x5x1x1 : (CalendarEditorDialogConfig?) -> CalendarEditorDialogConfig? {

    override fun invoke(config: CalendarEditorDialogConfig?): CalendarEditorDialogConfig? = null
}
