/*
 * Fills the location dropdown with one item for every WorkHoursLocation entry, in declaration
 * order.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.ninefolders.hd3.domain.model.calendar.WorkHoursLocation

import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

internal class CalendarWorkHoursViewLocationViewClosure2x4(
    private val onSelectedLocation: (WorkHoursLocation) -> Unit,
    private val showLocations: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        WorkHoursLocation.entries.forEach {
            // Each click first sets showLocations to false to close the menu, then passes the
            // clicked entry to onSelectedLocation.
            OxDropdownMenuItem(
                text = it.toDisplayName(),
                onClick = {
                    showLocations.value = false
                    onSelectedLocation(it)
                },
            )
        }
    }
}
