/*
 * Builds the map service dropdown's items, one per MapService entry in declaration order. Choosing
 * an item first hands the value to the component and then clears the shared open flag, which
 * closes the menu and turns the button's chevron back.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ninefolders.hd3.domain.model.calendar.MapService
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

/** Menu items of the map service dropdown, one per [MapService]. */
internal class CalendarAdvancedMapServiceMenuContent(
    private val component: CalendarAdvancedComponent,
    private val showMapServicesDelegate: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override operator fun invoke(columnScope: ColumnScope) {
        // Items come from MapService.entries, so any new constant shows up in the menu without a
        // change here.
        MapService.entries.forEach { value ->
            OxDropdownMenuItem(
                value.toDisplayName(),
                onClick = {
                    component.updateMapService(value)
                    showMapServicesDelegate.value = false
                },
            )
        }
    }
}
