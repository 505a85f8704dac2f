/*
 * Draws the reminder-time picker inside an exposed dropdown box: an outlined button anchors a menu
 * that is open while showReminderTime is true. The button content and the menu items come from two
 * sibling closure classes that share showReminderTime, and the menu items also receive the
 * component.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.ninefolders.hd3.domain.model.calendar.ReminderTime
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu

/**
 * reminderTime goes only to the button content and component only to the menu items, while
 * showReminderTime is shared by both.
 */
internal class CalendarGeneralViewDefaultValuesViewClosure1x4(
    private val reminderTime: State<ReminderTime>,
    private val showReminderTime: MutableState<Boolean>,
    private val component: CalendarGeneralComponent
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(
        exposedDropdownMenuBoxScope: ExposedDropdownMenuBoxScope
    ) {
        with(exposedDropdownMenuBoxScope) {
            // menuAnchor sets this button as the place the menu opens from, and
            // exposedDropdownSize below makes the menu as wide as the button.
            OxOutlinedButton(
                onClick = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                content = CalendarGeneralViewDefaultValuesViewClosure1x4x2(reminderTime, showReminderTime)
            )

            // The dismiss lambda is remembered, so one instance is kept across recompositions and
            // it clears the showReminderTime captured in the first composition.
            OxDropdownMenu(
                expanded = showReminderTime.value,
                onDismissRequest = remember { { showReminderTime.value = false } },
                modifier = Modifier
                    .exposedDropdownSize(),
                content = CalendarGeneralViewDefaultValuesViewClosure1x4x4(component, showReminderTime)
            )
        }
    }
}
