/*
 * Draws a one-line summary row above a message's attachments and hands clicks to the caller's
 * callbacks. The count, localized word and total size are computed from the list on every
 * recomposition. The cloud button is present only when the caller passes a callback.
 */
package so.rework.app.ui.screens.attachments

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.download
import app.rendavan.desktop.desktop.generated.resources.files
import com.ninefolders.hd3.domain.model.virtual.Attachment
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.theme.RendaVanTheme

/** Above a message's attachments: how many files and their size, "save all" and, where a cloud can take them, "save all to cloud". */
@Composable
fun AttachmentsInfoView(
    attachments: List<Attachment>,
    onSaveAll: () -> Unit,
    onSaveAllToCloud: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // No row at all, not even spacing, for an empty list.
    if (attachments.isEmpty()) {
        return
    }
    Row(modifier.fillMaxWidth().padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The size is the sum of every attachment's size, formatted once. Example: three files of
        // 1000, 2000 and 500 give 3, then the files word, then the formatted 3500.
        Text(
            text = "${attachments.size} ${stringResource(Res.string.files)} (${ServiceLocator.stringManager.formatSize(attachments.sumOf { it.size })})",
            style = RendaVanTheme.typography.labelMedium,
            modifier = Modifier.weight(1f),
        )
        TextButton(onClick = onSaveAll) {
            // The icon has no description, so the Save all text names the button.
            Icon(painterResource(Res.drawable.download), contentDescription = null, modifier = Modifier.size(16.dp), tint = RendaVanTheme.colorScheme.attachmentIconTint)
            Spacer(Modifier.width(4.dp))
            Text("Save all", maxLines = 1, style = RendaVanTheme.typography.labelMedium)
        }
        if (onSaveAllToCloud != null) {
            // One remembered source feeds both hoverable and the button, so the hover state passed
            // to the content tracks the pointer over this button across recompositions.
            val interactionSource = remember { MutableInteractionSource() }
            val isSaveHovered = interactionSource.collectIsHoveredAsState()
            TextButton(
                onClick = onSaveAllToCloud,
                modifier = Modifier.hoverable(interactionSource),
                interactionSource = interactionSource,
                content = AttachmentsInfoViewAttachmentsInfoViewClosure2x3(isSaveHovered),
            )
        }
    }
}
