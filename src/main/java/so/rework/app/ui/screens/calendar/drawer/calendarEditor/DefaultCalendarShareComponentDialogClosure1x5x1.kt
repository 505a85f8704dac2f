/*
 * Runs as a suspend block over a coroutine scope and sends one navigation call to the component's
 * dialog slot.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import kotlinx.coroutines.CoroutineScope

// Closes the currently shown dialog slot.
internal class DefaultCalendarShareComponentDialogClosure1x5x1(
    private val component: DefaultCalendarShareComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The first argument is a shared singleton object, while the second is a new instance
        // created on each run.
        component.dialogNavigation.navigate(
            DefaultCalendarShareComponentDialogInvokeSuspendInlinedDismissDefaultClosure1x5x1x1,
            DefaultCalendarShareComponentDialogInvokeSuspendInlinedDismissDefaultClosure1x5x1x2()
        )
    }
}
