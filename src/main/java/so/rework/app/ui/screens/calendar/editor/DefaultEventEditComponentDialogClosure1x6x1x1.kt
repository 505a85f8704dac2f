/*
 * Suspend block that sets the component's start and end from one start time, then applies the new
 * rule with that start, then rebuilds the recurrence formatter from the same rule string.
 */
package so.rework.app.ui.screens.calendar.editor

import java.time.LocalDateTime

import kotlinx.coroutines.CoroutineScope

internal class DefaultEventEditComponentDialogClosure1x6x1x1(
    private val component: DefaultEventEditComponent,
    private val start: LocalDateTime,
    private val newRrule: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.setStartAndEndTime(start)
        component.setRruleAndStartTime(newRrule, start)
        component.setRecurrenceFormatter(rruleString = newRrule)
    }
}
