/*
 * Renders a toolbar button for choosing a background color and opens a dropdown menu of color
 * choices below it. The expanded flag is local state that the button content and the menu both
 * read. The current color is collected from the component, so the button updates whenever that
 * color changes.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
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

/**
 * The opt-in is needed because ExposedDropdownMenuBox and menuAnchor are experimental Material3
 * APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackgroundColorItemView(
    toolbarItem: ToolbarAction,
    component: EditorToolbarComponent
) {
    // Remembered across recompositions, so the menu stays open or closed until a tap or a dismiss
    // changes it.
    var isExpanded by remember { mutableStateOf(false) }
    // collectAsState recomposes this item each time the component emits a new background color.
    val bgColor by component.bgColor.collectAsState()

    // The callback flips the flag and ignores the value it is given, so each tap on the anchor
    // toggles the menu.
    ExposedDropdownMenuBox(
        expanded = isExpanded,
        onExpandedChange = { isExpanded = !isExpanded },
    ) {
        // The click handler is empty because the menuAnchor modifier routes taps to the box, which
        // opens the menu.
        OxButton(
            onClick = {},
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
                disabledElevation = 0.dp
            ),
            shape = RoundedCornerShape(50),
            contentPadding = PaddingValues(4.dp),
            modifier = Modifier
                .wrapContentWidth()
                .height(32.dp)
                .menuAnchor()
                // The anchor button itself never takes focus.
                .focusProperties { canFocus = false }
        ) {
            BackgroundColorButtonContent(
                toolbarItem = toolbarItem,
                bgColor = bgColor,
                isExpanded = isExpanded
            )
        }

        // Passing false to exposedDropdownSize keeps the menu from taking the anchor button's
        // width.
        OxDropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false },
            modifier = Modifier.exposedDropdownSize(false)
        ) {
            BackgroundColorMenuContent(
                component = component,
                isExpanded = isExpanded
            )
        }
    }
}
