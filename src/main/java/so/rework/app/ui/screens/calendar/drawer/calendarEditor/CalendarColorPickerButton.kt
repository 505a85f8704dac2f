/*
 * Shows an outlined button with the current color as a small circle and a chevron, and attaches a
 * dropdown menu of color choices to it. One remembered expanded flag controls whether the menu is
 * visible, how the chevron is rotated and when the menu closes on dismiss. The same state holder
 * is passed to the menu content along with onColorChange.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu

@Composable
fun CalendarColorPickerButton(
    loadingState: Boolean = false,
    colorInt: Int?,
    onColorChange: (Int?) -> Unit
) {
    // The MutableState object itself is kept, not just the delegated variable, because it is
    // handed to the menu content below, so both read and write the same flag.
    val expandedState = remember {
        mutableStateOf(false)
    }
    var expanded by expandedState
    // onExpandedChange receives the open state requested through the anchor, and storing it opens
    // or closes the menu.
    ExposedDropdownMenuBox(expanded = expanded,
        onExpandedChange = { isOpen ->
            expanded = isOpen
        }) {
        // The button is disabled while loadingState is true. The swatch falls back to -1 when
        // colorInt is null, and as an ARGB int that is opaque white. menuAnchor positions the menu
        // against this button.
        OxOutlinedButton(
            modifier = Modifier
                .wrapContentWidth()
                .heightIn(min = 40.dp)
                .menuAnchor(),
            enabled = !loadingState,
            onClick = {
            },
            contentPadding = PaddingValues(start = 16.dp, end = 8.dp),
            minWidth = 0.dp
        ) {
            // Color circle
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(color = Color(colorInt ?: -1), shape = CircleShape),
            )

            // The chevron sits 8 dp after the swatch and turns 180 degrees while the menu is open.
            Spacer(modifier = Modifier.width(8.dp))
            // Dropdown arrow
            Icon(
                painter = painterResource(Res.drawable.chevron_down),
                contentDescription = null,
                modifier = Modifier
                    .rotate(if (expanded) 180f else 0f)
                    .size(24.dp),
                tint = Color(0xFF90969F)
            )
        }

        // Dismissing only clears the flag. The content gets onColorChange and the shared expanded
        // state.
        OxDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier,
            content = CalendarColorPickerButtonCalendarColorPickerButtonClosure2x4(onColorChange, expandedState)
        )

    }

}
