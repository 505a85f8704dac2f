package so.rework.app.ui.screens.attachments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.virtual.Attachment

/** One attachment with its actions in a menu. */
@Composable
internal fun AttachmentItemView(
    viewType: AttachmentsViewType,
    attachment: Attachment,
    supportShareLink: Boolean,
    onOpen: () -> Unit,
    onPreview: () -> Unit,
    onSaveAs: () -> Unit,
    onSaveAsDirectCloud: () -> Unit,
    onSaveAsGoogleDrive: () -> Unit,
    onDownload: () -> Unit,
    onAttachAsLink: () -> Unit,
    onRemove: () -> Unit,
    onMoveToBody: (ImageDisplayType) -> Unit,
) {
    var menu by remember { mutableStateOf(false) }
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(attachment.fileName, Modifier.weight(1f))
        if (viewType == AttachmentsViewType.List) {
            Text("${attachment.size / 1024} KB", style = MaterialTheme.typography.bodySmall)
        }
        Box {
            TextButton(onClick = { menu = true }) { Text("…") }
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                fun item(title: String, action: () -> Unit): @Composable () -> Unit = {
                    DropdownMenuItem(text = { Text(title) }, onClick = { menu = false; action() })
                }
                item("Open", onOpen)()
                item("Preview", onPreview)()
                item("Save as…", onSaveAs)()
                item("Download", onDownload)()
                item("Save to DirectCloud", onSaveAsDirectCloud)()
                item("Save to Google Drive", onSaveAsGoogleDrive)()
                if (supportShareLink) item("Send as link", onAttachAsLink)()
                if (attachment.mimeType?.startsWith("image/") == true) item("Move into message") { onMoveToBody(ImageDisplayType.Inline) }()
                item("Remove", onRemove)()
            }
        }
    }
}

/** One cloud share link with its actions. */
@Composable
internal fun AttachmentShareLinkItemView(
    component: AttachmentComponent,
    viewType: AttachmentsViewType,
    link: CloudShareLink,
    onOpen: () -> Unit,
    onDownload: () -> Unit,
    onCancel: () -> Unit,
    onRemove: () -> Unit,
    onAttachAsCopy: () -> Unit,
) {
    var menu by remember { mutableStateOf(false) }
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(link.name.orEmpty(), Modifier.weight(1f))
        Box {
            TextButton(onClick = { menu = true }) { Text("…") }
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                DropdownMenuItem(text = { Text("Open") }, onClick = { menu = false; onOpen() })
                DropdownMenuItem(text = { Text("Download") }, onClick = { menu = false; onDownload() })
                DropdownMenuItem(text = { Text("Attach a copy") }, onClick = { menu = false; onAttachAsCopy() })
                DropdownMenuItem(text = { Text("Cancel upload") }, onClick = { menu = false; onCancel() })
                DropdownMenuItem(text = { Text("Remove") }, onClick = { menu = false; onRemove() })
            }
        }
    }
}
