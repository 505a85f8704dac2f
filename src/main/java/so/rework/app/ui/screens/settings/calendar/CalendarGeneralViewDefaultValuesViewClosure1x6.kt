/*
 * Draws the all-day reminder-time picker: an outlined button shows the current choice with a
 * chevron and anchors a menu that lists every ReminderTimeForAllDay entry. Unlike the timed
 * picker, the button content and the menu items are written inline here. The icon rotation and the
 * menu's expanded flag both read showReminderTimeForAllDay, so both follow it when it flips.
 * Picking an item hands the value to the component and then closes the menu.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import com.ninefolders.hd3.domain.model.calendar.ReminderTimeForAllDay
import org.jetbrains.compose.resources.painterResource
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Holds the value to display, the open flag and the component that receives each selection.
 */
internal class CalendarGeneralViewDefaultValuesViewClosure1x6(
    private val reminderTimeForAllDay: State<ReminderTimeForAllDay>,
    private val showReminderTimeForAllDay: MutableState<Boolean>,
    private val component: CalendarGeneralComponent
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(
        exposedDropdownMenuBoxScope: ExposedDropdownMenuBoxScope
    ) {
        // The scope brings menuAnchor and exposedDropdownSize into reach for the button and menu
        // modifiers.
        with(exposedDropdownMenuBoxScope) {
            // The label reads reminderTimeForAllDay.value during composition, so it recomposes
            // when that state changes. weight(1f) gives it the room left after the 8 dp spacer and
            // the 24 dp icon, and longer text is cut to one line with an ellipsis. The chevron
            // turns 180 degrees while the flag is true and stays at 0 while the menu is closed.
            OxOutlinedButton(
                onClick = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                content = {
                    Text(
                        text = reminderTimeForAllDay.value.toDisplayName(),
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = RendaVanTheme.typography.dropdownItem,
                    )
                    Spacer(Modifier.width(8.dp))
                    Icon(
                        modifier = Modifier
                            .rotate(
                                if (showReminderTimeForAllDay.value)
                                    180f
                                else
                                    0f
                            )
                            .size(24.dp),
                        painter = painterResource(Res.drawable.chevron_down),
                        contentDescription = null,
                        tint = Color(0xFF90969F)
                    )
                }
            )

            // The remembered dismiss lambda closes the menu by clearing the same flag that the
            // chevron rotation reads.
            OxDropdownMenu(
                expanded = showReminderTimeForAllDay.value,
                onDismissRequest = remember { { showReminderTimeForAllDay.value = false } },
                modifier = Modifier
                    .exposedDropdownSize(),
                content = {
                    ReminderTimeForAllDay.entries.forEach {
                        // Items appear in enum declaration order. A click first passes the choice
                        // to updateReminderTimeForAllDay and then clears the flag, so choosing any
                        // entry closes the menu and turns the chevron back to 0 degrees.
                        OxDropdownMenuItem(
                            text = it.toDisplayName(),
                            onClick = {
                                component.updateReminderTimeForAllDay(it)
                                showReminderTimeForAllDay.value = false
                            }
                        )
                    }
                }
            )
        }
    }

}
