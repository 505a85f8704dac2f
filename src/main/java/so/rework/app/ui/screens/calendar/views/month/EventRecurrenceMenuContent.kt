/*
 * Builds one dropdown item for each recurrence modify action held in shared state. Clicking an
 * item opens the event editor for the captured event with that action, then sets doubleClickEvent
 * to false.
 */
package so.rework.app.ui.screens.calendar.views.month

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent

internal class EventMonthViewEventBackgroundAndTextViewClosure5x5(
    private val recurrenceModifyActions: MutableState<List<RecurrenceModifyAction>>,
    private val component: CalendarViewComponent,
    private val event: Event,
    private val doubleClickEvent: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(menuScope: ColumnScope) {
        // Items follow the current list order, and an empty list renders no items; the loop reruns
        // whenever the state's list changes.
        for ((index, action) in recurrenceModifyActions.value.withIndex()) {
            // The click reads the action again by index from the state's list at click time rather
            // than using the loop's action, then opens the editor before clearing the flag.
            OxDropdownMenuItem(
                text = action.toStringValue(),
                onClick = {
                    val selectedAction = recurrenceModifyActions.value[index]
                    component.showEventEditor(event, selectedAction)
                    doubleClickEvent.value = false
                }
            )
        }
    }
}
