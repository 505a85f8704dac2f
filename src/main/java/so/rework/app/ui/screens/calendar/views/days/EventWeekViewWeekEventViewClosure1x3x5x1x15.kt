/*
 * Renders one dropdown item per recurrence modify action held in shared state. Clicking an item
 * opens the event editor for the captured event with that action, then clears the shared
 * double-click flag. The closure holds both state holders, so their owner sees these changes.
 */
package so.rework.app.ui.screens.calendar.views.days

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent

// Dropdown menu content listing the recurrence modify actions for an event.
internal class EventWeekViewWeekEventViewClosure1x3x5x1x15(
    private val recurrenceModifyActionsDelegate: MutableState<List<RecurrenceModifyAction>>,
    private val component: CalendarViewComponent,
    private val event: Event,
    private val doubleClickEventDelegate: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Reading the state's value during composition means that assigning a new list recomposes
        // the menu. Each label comes from the action's toStringValue.
        recurrenceModifyActionsDelegate.value.forEachIndexed { index, it ->
            OxDropdownMenuItem(
                text = it.toStringValue(),
                onClick = {
                    onActionClicked(
                        index,
                        component,
                        event,
                        recurrenceModifyActionsDelegate,
                        doubleClickEventDelegate
                    )
                }
            )
        }
    }

    private fun onActionClicked(
        index: Int,
        component: CalendarViewComponent,
        event: Event,
        recurrenceModifyActionsDelegate: MutableState<List<RecurrenceModifyAction>>,
        doubleClickEventDelegate: MutableState<Boolean>,
    ) {
        // The action is looked up by index in the state's list as it stands at click time.
        val action = recurrenceModifyActionsDelegate.value[index]
        component.showEventEditor(event, action)
        // This runs after the editor request, so the double-click flag is false once the editor
        // has been asked to open.
        doubleClickEventDelegate.value = false
    }
}
