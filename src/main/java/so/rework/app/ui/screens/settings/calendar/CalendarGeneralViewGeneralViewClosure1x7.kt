/*
 * Fills an exposed dropdown box for the week-number setting with two parts. The first is an anchor
 * button whose label is built from firstWeekNumber and showWeekNumber. The second is a menu whose
 * visibility follows the shared showWeekNumber state and whose items are built with component.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.ninefolders.hd3.domain.model.calendar.FirstWeekNumber

import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu

internal class CalendarGeneralViewGeneralViewClosure1x7(
    private val firstWeekNumber: State<FirstWeekNumber>,
    private val showWeekNumber: MutableState<Boolean>,
    private val component: CalendarGeneralComponent,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    // Anchor button showing the current week-number setting, plus its dropdown
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            // The button's own click handler is empty. menuAnchor registers it as the box's anchor
            // so the menu is placed against it, and fillMaxWidth stretches it across the available
            // width.
            OxOutlinedButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth().menuAnchor(),
                content = CalendarGeneralViewGeneralViewClosure1x7x2(firstWeekNumber, showWeekNumber),
            )

            // The menu is shown only while showWeekNumber is true. Dismissing it writes false back
            // to that same state, and exposedDropdownSize makes the menu as wide as the anchor.
            OxDropdownMenu(
                expanded = showWeekNumber.value,
                onDismissRequest = { showWeekNumber.value = false },
                modifier = Modifier.exposedDropdownSize(),
                content = CalendarGeneralViewGeneralViewClosure1x7x4(component, showWeekNumber),
            )
        }
    }

}
