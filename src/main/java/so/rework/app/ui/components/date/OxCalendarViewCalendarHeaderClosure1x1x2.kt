/*
 * Draws a small dark chevron icon as composable content, rotating it according to the expanded
 * flag of the given calendar state.
 */
package so.rework.app.ui.components.date

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_right

import org.jetbrains.compose.resources.painterResource

internal class OxCalendarViewCalendarHeaderClosure1x1x2(private val state: OxCalendarState) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The null content description marks the icon as decorative; the angle comes from
        // state.expanded as read when this runs.
        Icon(
            painter = painterResource(Res.drawable.chevron_right),
            contentDescription = null,
            // The chevron turns a quarter turn while the calendar is expanded.
            modifier = Modifier
                .size(16.dp)
                .rotate(if (state.expanded) 90f else 0f),
            tint = Color(0xFF262626),
        )
    }
}
