package so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.theme.RendaVanTheme

// Button content: the selected label followed by a chevron that flips while the menu is open.
internal fun CustomRecurrenceButtonCalendarDropdownButtonClosure2x2(
    selectedItem: String,
    expandedState: MutableState<Boolean>,
): @Composable (RowScope.() -> Unit) = {

    Text(
        text = selectedItem,
        modifier = Modifier.weight(weight = 1f),
        style = RendaVanTheme.typography.labelMedium.copy(
            color = RendaVanTheme.colorScheme.font666666,
        ),
    )

    Icon(
        painter = painterResource(Res.drawable.chevron_down),
        modifier = Modifier
            .rotate(if (expandedState.value) 180f else 0f)
            .size(24.dp),
        tint = Color(0xFF90969F),
        contentDescription = null
    )

}
