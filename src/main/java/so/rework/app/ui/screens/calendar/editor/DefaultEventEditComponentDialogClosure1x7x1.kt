/*
 * Clears the event's recurrence rule while keeping its current start time, resets the recurrence
 * formatter, then navigates the component's dialog slot with the shown transformer and a new
 * callback.
 */
package so.rework.app.ui.screens.calendar.editor

import kotlinx.coroutines.CoroutineScope

internal class DefaultEventEditComponentDialogClosure1x7x1(
    private val component: DefaultEventEditComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The start time is passed through unchanged, so only the rule is dropped.
        component.setRruleAndStartTime(null, component.startTime.value)
        component.setRecurrenceFormatter(null)

        component.dialogNavigation.navigate(
            transformer = DefaultEventEditComponentDialogInvokeSuspendInlinedDismissDefaultClosure1x7x1x1,
            DefaultEventEditComponentDialogInvokeSuspendInlinedDismissDefaultClosure1x7x1x2(),
        )
    }
}
