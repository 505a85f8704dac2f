/*
 * Lists every FirstWeekNumber entry as a menu item in declaration order. Clicking one hands the
 * value to component.updateFirstWeekNumber and then sets showWeekNumber to false.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ninefolders.hd3.domain.model.calendar.FirstWeekNumber
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

// Menu items of the first-week-number dropdown.
internal class CalendarGeneralViewGeneralViewClosure1x7x4(
    private val component: CalendarGeneralComponent,
    private val showWeekNumber: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The same showWeekNumber flag rotates the chevron in the button content, so clearing it
        // here also turns that chevron back down.
        FirstWeekNumber.entries.forEach { value ->
            OxDropdownMenuItem(
                text = value.toDisplayName(),
                onClick = {
                    component.updateFirstWeekNumber(value)
                    showWeekNumber.value = false
                },
            )
        }
    }
}
