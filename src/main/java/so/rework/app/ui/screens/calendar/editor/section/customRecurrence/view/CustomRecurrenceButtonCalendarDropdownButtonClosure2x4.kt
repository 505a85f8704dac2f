/*
 * Builds the body of a dropdown menu as a column lambda, emitting one item per string in list
 * order. Clicking an item closes the menu through the shared expanded state, then reports that
 * item's index. The selected item is found by string equality, so duplicate labels all show as
 * selected.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import so.rework.app.extension.runIf
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.components.dropdowns.OxDropdownMenuSeparatorItem

// Menu content: one item per entry, with optional check mark, highlight and separators.
internal fun CustomRecurrenceButtonCalendarDropdownButtonClosure2x4(
    items: List<String>,
    checkEnabled: Boolean,
    selectedItem: String,
    highlightEnabled: Boolean,
    onSelectedIndex: (Int) -> Unit,
    separatorIndexes: List<Int>,
    expandedState: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    items.forEachIndexed { index, value ->
        OxDropdownMenuItem(
            text = value,
            onClick = {
                expandedState.value = false
                onSelectedIndex(index)
            },
            modifier = Modifier.runIf(highlightEnabled && selectedItem == value) {
                background(Color(0xFFF3F4F6))
            },
            trailingIcon = if (checkEnabled && selectedItem == value) {
                { CheckIcon() }
            } else {
                null
            }
        )

        // A separator is drawn after the item at that index, so index 0 puts one between the first
        // and second items; indexes outside the list never match.
        if (index in separatorIndexes) {
            OxDropdownMenuSeparatorItem()
        }
    }
}
