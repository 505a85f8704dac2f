/*
 * Renders a dropdown whose anchor is an outlined button showing a fixed label and a chevron, with
 * caller-supplied items in a menu below it. One remembered flag holds the open state: the box's
 * onExpandedChange writes it, the chevron reads it, and both the menu's dismiss handler and the
 * callback handed to the items set it back to false.
 */
package so.rework.app.ui.components.dropdowns

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import org.jetbrains.compose.resources.painterResource

import so.rework.app.extension.runIf
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.theme.RendaVanTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OxExposedDropdownMenuBox(
    modifier: Modifier = Modifier,
    initValue: String,
    minHeight: Dp? = null,
    dropdownMenus: @Composable (onDismissRequest: () -> Unit) -> Unit,
) {
    // Held per call site, so each dropdown opens and closes on its own and callers cannot force it
    // open.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = modifier
    ) {
        // onClick does nothing; the menuAnchor modifier links this button to the box, which
        // handles expansion and places the menu.
        OxOutlinedButton(
            onClick = {},
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(),
            enabled = true,
        ) {
            // weight(1f) pushes the chevron to the trailing edge; initValue is shown as given, so
            // callers must pass the current selection to change the label.
            Text(
                modifier = Modifier.weight(1f),
                text = initValue,
                style = RendaVanTheme.typography.dropdownItem,
            )
            // Points down when closed and up when expanded.
            Icon(
                painter = painterResource(Res.drawable.chevron_down),
                contentDescription = null,
                modifier = Modifier
                    .rotate(if (expanded) 180f else 0f)
                    .size(24.dp),
                tint = Color(0xFF90969F)
            )
        }
        // Shadows the modifier parameter, which styles only the outer box; exposedDropdownSize
        // matches the menu to the anchor's width.
        val modifier = Modifier
            .exposedDropdownSize()
            .runIf(minHeight != null) {
                heightIn(min = minHeight ?: 0.dp)
            }
            .background(RendaVanTheme.colorScheme.dropdownMenuBackground)

        // Items receive a callback that sets expanded to false, so a selection closes the menu
        // just as a dismiss does.
        OxDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = modifier,
            offset = DpOffset.Zero,
        ) { dropdownMenus.invoke { expanded = false } }
    }
}
