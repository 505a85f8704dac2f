/*
 * Draws the font-color toolbar control as a small transparent pill button that anchors a dropdown
 * menu. One remembered expanded flag drives both parts, and both content builders get a lambda
 * that reads it when called. The font color is collected from the component's flow as Compose
 * state and passed to the button content.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import so.rework.app.ui.components.buttons.OxButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun FontColorItemView(
    toolbarItem: ToolbarAction,
    component: EditorToolbarComponent,
) {
    // Remembered across recompositions and starts closed.
    var expanded by remember { mutableStateOf(false) }
    // Kept as a State object rather than unwrapped, so the value is read wherever the button
    // content reads it.
    val fontColor = component.fontColor.collectAsState()

    // Each expand request flips the current flag and ignores the boolean the box passes in.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded },
    ) {
        // The empty onClick leaves opening to the box through menuAnchor. Zero elevation and
        // matching enabled and disabled colors keep the button looking the same in every state.
        OxButton(
            // The anchor button must not take focus away from the editor.
            modifier = Modifier
                .wrapContentWidth()
                .height(32.dp)
                .menuAnchor()
                .focusProperties { canFocus = false },
            onClick = {},
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = RendaVanTheme.colorScheme.composeToolbarIconTint,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = RendaVanTheme.colorScheme.composeToolbarIconTint,
            ),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                focusedElevation = 0.dp,
                hoveredElevation = 0.dp,
                disabledElevation = 0.dp,
            ),
            contentPadding = PaddingValues(4.dp),
            content = FontColorButtonContent(toolbarItem, fontColor, expandedProvider = { expanded }),
        )
        // Passing false means the menu width is not forced to match the anchor. Dismissal only
        // ever closes it.
        OxDropdownMenu(
            modifier = Modifier.exposedDropdownSize(false),
            expanded = expanded,
            onDismissRequest = { expanded = false },
            content = FontColorDropdownMenuContent(component, expandedProvider = { expanded }),
        )
    }
}
