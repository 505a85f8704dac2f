/*
 * Emits one dropdown menu item per availability option, in list order. Clicking an item first
 * collapses the menu by writing false to the shared expanded state. It then hands that option's
 * value to the edit component.
 */
package so.rework.app.ui.screens.calendar.editor.section

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.calendar.editor.EventEditComponent

// Items of the availability dropdown; picking one closes the menu and applies the value.
internal class AccessLevelAndAvailabilitySectionAccessLevelAndAvailabilitySectionClosure1x3x4(
    private val availabilityOptions: List<AvailabilityOption>,
    private val component: EventEditComponent,
    private val showAsMenuExpand: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // An empty options list yields an empty menu. The `ColumnScope` receiver is not used.
        availabilityOptions.forEach { option ->
            OxDropdownMenuItem(
                text = option.label,
                onClick = {
                    showAsMenuExpand.value = false
                    component.setAvailability(option.value)
                }
            )
        }
    }
}
