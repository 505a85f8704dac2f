/*
 * Draws a fixed-size, tinted check mark from a drawable resource with no content description, so
 * accessibility services skip it.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.menu_check
import org.jetbrains.compose.resources.painterResource

/** The check mark beside the selected entry of a dropdown. */
@Composable
internal fun CheckIcon() {
    // The tint replaces the drawable's own colors, so the icon is drawn in that one color.
    Icon(
        painter = painterResource(Res.drawable.menu_check),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = Color(0xFF0070EB),
    )
}
