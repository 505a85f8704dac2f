/*
 * A closed set of menu entries: a clickable line of text with optional colors, a labelled entry
 * whose children open as a nested menu with optional icons, and a separator.
 */
package so.rework.app.ui.components.contextmenu

import androidx.compose.material3.MenuItemColors
import androidx.compose.runtime.Composable

sealed class OxContextMenuElement {
    data class ContextTextEntry(
        val text: String,
        val colors: MenuItemColors? = null,
        val onClick: () -> Unit,
    ) : OxContextMenuElement()

    data class ContextListEntry(
        val label: String,
        val leading: (@Composable () -> Unit)? = null,
        val trailing: (@Composable () -> Unit)? = null,
        val children: List<OxContextMenuElement>,
    ) : OxContextMenuElement()

    data object ContextSeparator : OxContextMenuElement()
}
