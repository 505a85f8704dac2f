/*
 * Lays out a message's attached files as a grid of tiles. Each tile's menu choices become calls on
 * an AttachmentActionComponent or on the caller's callbacks. AttachmentsView holds the state
 * shared by the whole screen: a coroutine scope, a flag for the open-failed dialog, the
 * component's share-link support and a save-as picker. It passes these, with the list, to the
 * grid's item builders. AttachmentItemView draws one tile and only raises callbacks. Which entries
 * its menu shows depends on the view type, share-link support and the file's MIME type.
 */
package so.rework.app.ui.screens.attachments

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.attachment_not_file
import app.rendavan.desktop.desktop.generated.resources.direct_cloud
import app.rendavan.desktop.desktop.generated.resources.error
import app.rendavan.desktop.desktop.generated.resources.remove_button
import app.rendavan.desktop.desktop.generated.resources.send_as_link
import app.rendavan.desktop.desktop.generated.resources.toolbar_more
import app.rendavan.desktop.desktop.generated.resources.more_options
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.Attachment
import io.github.vinceglb.filekit.compose.rememberFileSaverLauncher
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.data.ServiceLocator
import so.rework.app.resources.AttachmentIconResource
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.dialogs.OxAlertDialog
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The files attached to a message, one tile each with its actions: open, preview, save as (asks where through the
 * save-as picker and says when it is saved), download, save to the cloud, and in a message being written send as
 * link, move into the body and remove.
 */
@Composable
fun AttachmentsView(
    component: AttachmentActionComponent,
    attachments: List<Attachment>,
    screenType: ScreenType,
    modifier: Modifier = Modifier,
    viewType: AttachmentsViewType = AttachmentsViewType.Message,
    attachAsLink: (Attachment) -> Unit = {},
    remove: (Attachment) -> Unit = {},
    moveImageToMessageBody: (Attachment, ImageDisplayType) -> Unit = { _, _ -> },
) {
    // Menu handlers launch their component calls in this scope, so suspending work starts after
    // the click returns and is cancelled when the view leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Remembered flag handed to the tiles; when an open fails it turns true, and the error dialog
    // at the end of this function appears.
    val errorOpenFile = remember { mutableStateOf(false) }
    // Kept as a State object rather than unwrapped, so the tiles can read the current support
    // value each time they compose.
    val supportShareLink = component.supportShareLink.collectAsState()
    // The picker reports the chosen file, or null when the user cancels; only a chosen file starts
    // the follow-up coroutine, which also gets the screen type. The picker, scope and flag are
    // created before the empty check, so they stay remembered while the list is briefly empty.
    val saveAsPicker = rememberFileSaverLauncher { file ->
        if (file != null) {
            coroutineScope.launch(block = AttachmentsViewAttachmentsViewSaveAsPickerClosure1x1(file, screenType))
        }
    }

    // With no attachments nothing is drawn, not even a pending error dialog.
    if (attachments.isEmpty()) {
        return
    }
    // Same grid as the share links: columns at least 220 dp wide and a height capped at 180 dp,
    // beyond which rows scroll.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 220.dp),
        modifier = modifier.fillMaxWidth().heightIn(max = 180.dp).padding(horizontal = 8.dp, vertical = 4.dp),
    ) {
        // The key is the attachment id when positive, else the position; two unsaved attachments
        // with id 0 at positions 0 and 1 get the keys 0 and 1.
        val key: (Int, Attachment) -> Any = { index, attachment -> if (attachment.id > 0) attachment.id else index }
        // Each attachment takes exactly one cell.
        val span: (LazyGridItemSpanScope, Int, Attachment) -> GridItemSpan = { _, _, _ -> GridItemSpan(1) }
        // The item content gets the list, view type, share-link state, scope, component, error
        // flag, picker and the three caller callbacks.
        items(
            count = attachments.size,
            key = AttachmentsViewAttachmentsViewLambdaLambdaLambdaInlinedItemsIndexedDefaultClosure25x20x18x1(key, attachments),
            span = AttachmentsViewAttachmentsViewLambdaLambdaLambdaInlinedItemsIndexedDefaultClosure25x20x18x2(span, attachments),
            contentType = AttachmentsViewAttachmentsViewLambdaLambdaLambdaInlinedItemsIndexedDefaultClosure25x20x18x3(attachments),
            itemContent = AttachmentsViewAttachmentsViewLambdaLambdaLambdaInlinedItemsIndexedDefaultClosure25x20x18x4(
                attachments,
                viewType,
                supportShareLink,
                coroutineScope,
                component,
                errorOpenFile,
                saveAsPicker,
                attachAsLink,
                remove,
                moveImageToMessageBody,
            ),
        )
    }

    // The dialog stays up while the flag is true; accepting and rejecting both clear it.
    if (errorOpenFile.value) {
        OxAlertDialog(
            title = stringResource(Res.string.error),
            message = stringResource(Res.string.attachment_not_file, ""),
            onAccept = { errorOpenFile.value = false },
            onReject = { errorOpenFile.value = false },
        )
    }
}

/** One attached file: its type icon, name and size, and a menu of what can be done with it. */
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
    // Per-tile menu flag; each entry resets it before acting.
    var menu by remember { mutableStateOf(false) }
    // Same tile layout as a share link: the border sits inside the outer padding, a tap anywhere
    // opens the file, and no end padding is added, so the menu button sits flush right.
    Row(
        Modifier
            .padding(4.dp)
            .fillMaxWidth()
            .border(1.dp, RendaVanTheme.colorScheme.attachmentBorder, RoundedCornerShape(6.dp))
            .clickable(onClick = onOpen)
            .padding(start = 8.dp, top = 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is chosen from the file name.
        Icon(
            painter = AttachmentIconResource.getIcon(attachment.fileName),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = RendaVanTheme.colorScheme.attachmentIconTint,
        )
        Spacer(Modifier.width(8.dp))
        // The name and size take the width left over by the icon and button; a long name ends in
        // an ellipsis.
        Column(Modifier.weight(1f)) {
            Text(attachment.fileName, maxLines = 1, overflow = TextOverflow.Ellipsis, style = RendaVanTheme.typography.labelMedium)
            Text(ServiceLocator.stringManager.formatSize(attachment.size), maxLines = 1, style = RendaVanTheme.typography.labelSmall)
        }
        Box {
            // Only opens the menu; the described icon inside is what screen readers announce.
            OxIconButton(onClick = { menu = true }, word = stringResource(Res.string.more_options)) {
                Icon(painterResource(Res.drawable.toolbar_more), contentDescription = "attachment options", modifier = Modifier.size(20.dp))
            }
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                // Helper shared by all entries: it closes the menu, then runs the action.
                val item: @Composable (String, () -> Unit) -> Unit = { title, action ->
                    DropdownMenuItem(text = { Text(title) }, onClick = { menu = false; action() })
                }
                // These six entries are offered for every attachment, whatever the view type.
                item("Open", onOpen)
                item("Preview", onPreview)
                item("Save as…", onSaveAs)
                item("Download", onDownload)
                item(stringResource(Res.string.direct_cloud), onSaveAsDirectCloud)
                item("Google Drive", onSaveAsGoogleDrive)
                // Entries that change the message exist only while it is being written.
                if (viewType == AttachmentsViewType.Compose) {
                    // Send as link appears only when the component reports share-link support at
                    // the moment the tile composes.
                    if (supportShareLink) item(stringResource(Res.string.send_as_link), onAttachAsLink)
                    // Only a MIME type starting with image/ qualifies, so image/png does and
                    // application/pdf does not; a null type fails the == true check.
                    if (attachment.mimeType?.startsWith("image/") == true) {
                        // This entry always asks for Inline display.
                        item("Move into message") { onMoveToBody(ImageDisplayType.Inline) }
                    }
                    // Remove is always the last entry in compose mode.
                    item(stringResource(Res.string.remove_button), onRemove)
                }
            }
        }
    }
}
