/*
 * Renders the body of a color dropdown as one menu item per colorMaps entry, in the map's
 * iteration order. The class is itself the composable column lambda handed to the dropdown.
 * Choosing an item converts the entry's key with toColorInt, passes the result to onColorChange,
 * and then sets the shared expanded state to false so the menu closes.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda

import com.ninefolders.hd3.domain.platform.colorMaps

import so.rework.app.extension.toName
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.contacts.details.extension.toColorInt

/**
 * Dropdown content listing every selectable color; picking one reports it and closes the menu.
 */
internal class CalendarColorPickerButtonCalendarColorPickerButtonClosure2x4(
    private val onColorChange: (Int) -> Unit,
    private val expanded: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Each item's label is the third element of the entry's value, passed through toName. The
        // trailing icon is built from the whole entry.
        colorMaps.forEach { colorInfo ->
            OxDropdownMenuItem(
                text = colorInfo.value.third.toName(),
                trailingIcon = CalendarColorPickerButtonClosure2x4x1x2(colorInfo),
                onClick = {
                    onColorChange(colorInfo.key.toColorInt())
                    expanded.value = false
                }
            )
        }

    }

}
