/*
 * Composable column content that lists the recurrence modify actions as dropdown menu items, each
 * labelled by toStringValue. Selecting one calls showEventEditor with the captured event and that
 * action, then sets doubleClickEvent to false.
 */
package so.rework.app.ui.screens.calendar.views.days

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent

/**
 * The state list drives both the items emitted on composition and the action each click passes to
 * the editor.
 */
internal class EventDaysViewDayEventViewClosure1x3x5x1x15(
    private val recurrenceModifyActions: MutableState<List<RecurrenceModifyAction>>,
    private val component: CalendarViewComponent,
    private val event: Event,
    private val doubleClickEvent: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope): Unit = with(scope) {
        // Items follow the list's order, and an empty list emits none. Each onClick reads
        // recurrenceModifyActions.value[i] when tapped, so it uses the list the state holds at
        // that moment.
        recurrenceModifyActions.value.forEachIndexed { i, modifyThisAction ->
            OxDropdownMenuItem(
                text = modifyThisAction.toStringValue(),
                onClick = {
                    component.showEventEditor(
                        event,
                        recurrenceModifyActions.value[i],
                    )
                    doubleClickEvent.value = false
                }
            )
        }
    }
}
