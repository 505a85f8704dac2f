/*
 * Draws one row of the event editor: a "show as" button that opens a menu of the availability
 * values the component allows, and a Private checkbox. The checkbox appears only when
 * accessLevelSupport is true. Every value comes from the component's state flows, so the row
 * redraws when they change. Choices go back through the component, either through setAccessLevel
 * or through the menu closure, which receives the component. The menu's open flag is local to this
 * composable.
 */
package so.rework.app.ui.screens.calendar.editor.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.screens.calendar.details.section.getAvailabilityString
import so.rework.app.ui.screens.calendar.editor.EventEditComponent
import so.rework.app.ui.theme.RendaVanTheme

/** How the event shows (busy, free, …, as the account allows) and, where the account supports it, whether it is private. */
@Composable
fun AccessLevelAndAvailabilitySection(component: EventEditComponent, modifier: Modifier = Modifier) {
    // Not delegated; the State itself is passed to the button's content closure, which reads the
    // value when it draws.
    val availability = component.availability.collectAsState()
    val accessLevel by component.accessLevel.collectAsState()
    val accessLevelSupport by component.accessLevelSupport.collectAsState()
    val editableAccessLevel by component.editableAccessLevel.collectAsState()
    // Open flag of the menu, kept across recompositions of this section.
    val showAsMenuExpand = remember { mutableStateOf(false) }
    // Rebuilt on each recomposition, one option per allowed value, labelled by
    // getAvailabilityString.
    val availabilityOptions = component.allowedAvailabilityValues.map { value ->
        AvailabilityOption(label = getAvailabilityString(value), value = value)
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box {
            // A click toggles the flag, so a second click on the button closes the menu.
            OutlinedButton(
                onClick = { showAsMenuExpand.value = !showAsMenuExpand.value },
                modifier = Modifier.width(240.dp),
                content = AccessLevelAndAvailabilitySectionAccessLevelAndAvailabilitySectionClosure1x3x2(availability),
            )
            // The menu content gets the options, the component and the open flag. Dismissing
            // outside the menu only clears the flag.
            OxDropdownMenu(
                expanded = showAsMenuExpand.value,
                onDismissRequest = { showAsMenuExpand.value = false },
                content = AccessLevelAndAvailabilitySectionAccessLevelAndAvailabilitySectionClosure1x3x4(
                    availabilityOptions,
                    component,
                    showAsMenuExpand,
                ),
            )
        }
        // Without access-level support the checkbox is left out entirely. With support but
        // editableAccessLevel false, it is shown but disabled.
        if (accessLevelSupport) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = accessLevel,
                    onCheckedChange = { component.setAccessLevel(it) },
                    enabled = editableAccessLevel,
                )
                Text("Private", style = RendaVanTheme.typography.labelMedium)
            }
        }
    }
}
