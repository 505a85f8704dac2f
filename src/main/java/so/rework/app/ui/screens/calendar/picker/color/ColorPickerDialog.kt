/*
 * Lists an event's color choices as dropdown menu items and reports the color that is picked.
 */
package so.rework.app.ui.screens.calendar.picker.color

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

/**
 * The color choices of an event: the calendar's own color ([defaultColor]) first, then [colors].
 * The chosen entry is marked; picking one reports its color.
 */
@Composable
fun ColorPickerDialog(
    currentColor: Int?,
    colors: List<ColorInfo>,
    defaultColor: Int?,
    onPickerColor: (Int) -> Unit,
) {
    // The calendar color is left out of colors so it appears only once: a default of 5 with colors
    // 5 and 7 gives the calendar entry and then 7. With no default, colors are listed unchanged.
    val entries = buildList {
        if (defaultColor != null) add(ColorInfo(defaultColor, "Calendar color"))
        addAll(colors.filter { it.color != defaultColor })
    }
    // With no current color, the calendar color counts as chosen. When both are null, no entry is
    // marked.
    val selected = currentColor ?: defaultColor
    entries.forEach { info ->
        OxDropdownMenuItem(
            text = info.name,
            onClick = { onPickerColor(info.color) },
            leadingIcon = { ColorDot(info.color, info.color == selected) },
        )
    }
}

@Composable
private fun ColorDot(color: Int, selected: Boolean) {
    // The chosen color's dot is drawn at 16 dp instead of 12 dp.
    Box(
        modifier = Modifier
            .size(if (selected) 16.dp else 12.dp)
            .background(Color(color), CircleShape)
    )
}
