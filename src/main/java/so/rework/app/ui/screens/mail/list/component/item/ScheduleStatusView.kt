/*
 * Shows a small status label inside a mail row for scheduled-send messages. It renders nothing
 * unless a status is present and the message type is Schedule. PENDING shows the scheduled string
 * in the theme's primary highlight. FAILED shows the failed string in a fixed red. Any other
 * status composes an empty Text with the secondary text colour. All three styles are bodySmall at
 * weight W500.
 */
package so.rework.app.ui.screens.mail.list.component.item

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.schedule_failed
import app.rendavan.desktop.desktop.generated.resources.schedule_scheduled

import com.ninefolders.hd3.domain.model.MessageType
import com.rework.foundation.model.schedulesend.ScheduledEmailStatus

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun RowScope.ScheduleStatusView(
    scheduleStatus: ScheduledEmailStatus?,
    messageType: MessageType,
) {
    // Returning early emits no composable, so the row gets no label and no spacing from this view.
    if (scheduleStatus == null || messageType != MessageType.Schedule) {
        return
    }

    // The else branch yields an empty string, so other statuses still compose a Text that shows
    // nothing.
    val text = when(scheduleStatus) {
        ScheduledEmailStatus.PENDING -> stringResource(Res.string.schedule_scheduled)
        ScheduledEmailStatus.FAILED -> stringResource(Res.string.schedule_failed)
        else -> ""
    }

    // The style is chosen by the same status cases as the text, so the two when blocks must change
    // together.
    val style: TextStyle = when(scheduleStatus) {
        ScheduledEmailStatus.PENDING -> RendaVanTheme.typography.bodySmall.copy(
            color = RendaVanTheme.colorScheme.primaryHighlight,
            fontWeight = FontWeight.W500
        )
        // This colour is a literal rather than a theme colour, so the failed label stays the same
        // red under every colour scheme.
        ScheduledEmailStatus.FAILED -> RendaVanTheme.typography.bodySmall.copy(
            color = Color(0xFFFD4C45),
            fontWeight = FontWeight.W500
        )
        else -> RendaVanTheme.typography.bodySmall.copy(
            color = RendaVanTheme.colorScheme.secondaryText,
            fontWeight = FontWeight.W500
        )
    }

    Text(
        modifier = Modifier,
        text = text,
        style = style,
    )
}
