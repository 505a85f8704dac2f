/*
 * Draws the inside of the event color button as a row: a circle with the current event color, then
 * a chevron that shows whether the color menu is open. Both values are read from the State objects
 * passed in, so the row recomposes when the event color or the colorMenuExpand flag changes.
 */
package so.rework.app.ui.screens.calendar.editor.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import org.jetbrains.compose.resources.painterResource

// Content of the event color button: current color dot and an expand chevron.
internal class CalendarFolderAndEventColorSectionCalendarFolderAndEventColorSectionClosure1x5x2(
    private val eventColor: State<Int?>,
    private val colorMenuExpand: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // A null event color falls back to the int -1, which as packed ARGB sets every channel to
        // its maximum and gives opaque white.
        Box(
            modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .background(Color(eventColor.value ?: -1), CircleShape)
        )

        Spacer(modifier = Modifier.width(8.dp))

        // While the menu is expanded, the chevron is turned half a turn so it is drawn upside
        // down. It returns to 0 degrees when the menu collapses, and the switch is immediate, not
        // animated.
        val angle = if (colorMenuExpand.value) 180f else 0f

        Icon(
            modifier = Modifier
                .rotate(angle)
                .size(24.dp),
            tint = Color(0xFF90969F),
            painter = painterResource(Res.drawable.chevron_down),
            contentDescription = null
        )
    }
}
