/*
 * Draws a small status icon for an email's AI status in a mail list item, or draws nothing. The
 * status picks a drawable, an opacity and a tint color. Calendar statuses keep the drawable's own
 * colors, and past calendar entries are drawn at half opacity. A spacer of the given width comes
 * before the icon only when an icon is actually drawn.
 */
package so.rework.app.ui.screens.mail.list.component.item

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.toolbar_action_calendar
import app.rendavan.desktop.desktop.generated.resources.toolbar_action_done
import app.rendavan.desktop.desktop.generated.resources.toolbar_action_overdue
import app.rendavan.desktop.desktop.generated.resources.toolbar_action_requested

import com.rework.foundation.model.ai.AiEmailStatus

import org.jetbrains.compose.resources.painterResource

import so.rework.app.extension.toDisplayColor

@Composable
fun ShowAiEmailStatus(aiEmailStatus: AiEmailStatus?, assignedMe: Boolean, margin: Dp? = null) {
    // A null status emits nothing, the same as the statuses that map to no icon.
    if (aiEmailStatus == null) return
    val icon = when (aiEmailStatus) {
        // These statuses yield no icon, so no spacer is drawn either.
        AiEmailStatus.Unknown, AiEmailStatus.None, AiEmailStatus.Ignore -> null
        AiEmailStatus.Completed -> Res.drawable.toolbar_action_done
        AiEmailStatus.InProgress, AiEmailStatus.Requested -> Res.drawable.toolbar_action_requested
        AiEmailStatus.Overdue -> Res.drawable.toolbar_action_overdue
        AiEmailStatus.Calendar -> Res.drawable.toolbar_action_calendar
        // Shares the calendar drawable and differs only by the reduced alpha below.
        AiEmailStatus.PastCalendar -> Res.drawable.toolbar_action_calendar
    }
    val alphaValue = when (aiEmailStatus) {
        AiEmailStatus.PastCalendar -> 0.5f
        else -> 1f
    }
    icon?.let {
        margin?.let { Spacer(modifier = Modifier.width(it)) }
        // Avoid tinting calendar icon; render as-is
        val tintColor = if (
            aiEmailStatus == AiEmailStatus.Calendar ||
            aiEmailStatus == AiEmailStatus.PastCalendar
        ) {
            // With an unspecified tint, Icon draws the painter untinted.
            Color.Unspecified
        } else {
            aiEmailStatus.toDisplayColor()
        }
        // With a null content description, accessibility services treat the icon as decorative.
        Icon(
            painter = painterResource(it),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .alpha(alphaValue),
            tint = tintColor,
        )
    }
}
