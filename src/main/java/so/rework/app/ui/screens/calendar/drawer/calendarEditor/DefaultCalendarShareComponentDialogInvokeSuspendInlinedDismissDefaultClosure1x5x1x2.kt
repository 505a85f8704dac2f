/*
 * Accepts a new and an old configuration and returns Unit, so calling it changes no state.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

class DefaultCalendarShareComponentDialogInvokeSuspendInlinedDismissDefaultClosure1x5x1x2 : (Any?, Any?) -> Unit {

    override operator fun invoke(
        newConfiguration: Any?,
        oldConfiguration: Any?
    ) {
        val isOld = oldConfiguration != null
    }
}
