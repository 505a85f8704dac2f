/*
 * Shows a button whose content is built from the current color; clicking the button toggles a
 * dropdown whose content is built from the selection callback. One remembered expanded flag is
 * shared by the button, the menu and both content objects.
 */
package so.rework.app.ui.screens.category

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import so.rework.app.ui.components.dropdowns.OxDropdownMenu

@Composable
fun ColorSelector(
    color: Int?,
    onColorSelected: (String) -> Unit,
) {
    val colorMenuExpand = remember { mutableStateOf(false) }
    // The button content is rebuilt only when the color changes, so other recompositions reuse the
    // same instance.
    val buttonContent = remember(color) { CategoryEditDialogColorSelectorClosure1x1x2x2(color, colorMenuExpand) }
    // The menu content is rebuilt only when the callback instance changes, so callers should pass
    // a stable lambda.
    val menuContent = remember(onColorSelected) { CategoryEditDialogColorSelectorClosure1x1x2x4(onColorSelected, colorMenuExpand) }

    Box {
        OutlinedButton(onClick = { colorMenuExpand.value = !colorMenuExpand.value }) {
            buttonContent(this)
        }
        OxDropdownMenu(
            expanded = colorMenuExpand.value,
            onDismissRequest = { colorMenuExpand.value = false },
        ) {
            menuContent(this)
        }
    }
}
