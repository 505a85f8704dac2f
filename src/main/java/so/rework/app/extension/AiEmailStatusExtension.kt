/*
 * Maps an AI email status to the localized label and the color shown for it. Both functions are
 * composable, so they must be called during composition. Unknown, None and Ignore give an empty
 * label and a transparent color. Calendar and PastCalendar share one label but also stay
 * transparent, so only InProgress, Completed, Requested and Overdue get a colored marker.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ai_email_status_calendar
import app.rendavan.desktop.desktop.generated.resources.ai_email_status_completed
import app.rendavan.desktop.desktop.generated.resources.ai_email_status_inprogress
import app.rendavan.desktop.desktop.generated.resources.ai_email_status_overdue
import app.rendavan.desktop.desktop.generated.resources.ai_email_status_requested
import com.rework.foundation.model.ai.AiEmailStatus
import org.jetbrains.compose.resources.stringResource

@Composable
fun AiEmailStatus.toStatusName(): String {
    return when (this) {
        AiEmailStatus.Unknown,
        AiEmailStatus.None,
        AiEmailStatus.Ignore -> ""

        AiEmailStatus.InProgress -> stringResource(Res.string.ai_email_status_inprogress)
        AiEmailStatus.Completed -> stringResource(Res.string.ai_email_status_completed)
        AiEmailStatus.Requested -> stringResource(Res.string.ai_email_status_requested)
        AiEmailStatus.Overdue -> stringResource(Res.string.ai_email_status_overdue)
        AiEmailStatus.Calendar,
        AiEmailStatus.PastCalendar -> stringResource(Res.string.ai_email_status_calendar)
    }
}

@Composable
fun AiEmailStatus.toDisplayColor(): Color {
    return when (this) {
        AiEmailStatus.Unknown,
        AiEmailStatus.None,
        AiEmailStatus.Ignore,
        AiEmailStatus.Calendar,
        AiEmailStatus.PastCalendar -> Color.Transparent

        // InProgress and Requested use the same color, so on screen they differ only by label.
        AiEmailStatus.InProgress -> Color(0xFF007AFF)
        AiEmailStatus.Completed -> Color(0xFF10BF79)
        AiEmailStatus.Requested -> Color(0xFF007AFF)
        AiEmailStatus.Overdue -> Color(0xFFFD4C45)
    }
}
