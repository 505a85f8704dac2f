/*
 * Builds the reminder-time menu items in a ColumnScope, one OxDropdownMenuItem per ReminderTime
 * entry, each labelled by toDisplayName. A click saves the value through the component and closes
 * the menu by clearing showReminderTime.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.ninefolders.hd3.domain.model.calendar.ReminderTime

import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

@Suppress("ktlint:standard:function-naming")
internal class CalendarGeneralViewDefaultValuesViewClosure1x4x4(
    private val component: CalendarGeneralComponent,
    private val showReminderTime: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit by (
    { scope: ColumnScope -> with(scope) {
        // Entries follow declaration order, and the current selection is not read here, so no item
        // is marked as chosen.
        ReminderTime.entries.forEach { value ->
            OxDropdownMenuItem(
                value.toDisplayName(),
                onClick = {
                    component.updateReminderTime(value)
                    showReminderTime.value = false
                },
            )
        }
    } }
)
