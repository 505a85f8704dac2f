/*
 * Shows a message's cloud share links as a grid of tiles, each with its own menu.
 * ShareLinkAttachmentView collects the component's linkAttachments flow and draws nothing while
 * the list is empty. Otherwise it hands the list, the callbacks and a coroutine scope to the
 * grid's item builders. AttachmentShareLinkItemView draws one tile and follows that link's own
 * uploadState. A link being uploaded shows a progress bar and only a cancel action. A finished
 * link shows its size and offers open and download; in a message being written it also offers
 * attach as copy and remove. Each tile keeps its own menu flag.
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
import androidx.compose.material3.LinearProgressIndicator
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.attach_as_copy
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.open_link
import app.rendavan.desktop.desktop.generated.resources.remove_button
import app.rendavan.desktop.desktop.generated.resources.more_options
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.drive.CloudShareLinkState
import so.rework.app.data.ServiceLocator
import so.rework.app.resources.AttachmentIconResource
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.theme.RendaVanTheme
import org.jetbrains.compose.resources.stringResource

/** The cloud share links of a message being written, one tile each with its actions. */
@Composable
fun ShareLinkAttachmentView(
    component: AttachmentComponent,
    viewType: AttachmentsViewType,
    onShareLinkFileOpen: (CloudShareLink) -> Unit,
    onShareLinkFileDownload: (CloudShareLink) -> Unit,
    remove: (CloudShareLink) -> Unit,
    modifier: Modifier = Modifier,
    maxHeight: Dp = 180.dp,
) {
    // The scope lives as long as this view stays composed and is cancelled when it leaves; it is
    // passed on so that menu handlers can launch their work in it.
    val coroutineScope = rememberCoroutineScope()
    // Recomposes whenever the component publishes a new list of links; the delegate reads the
    // current value.
    val links by component.linkAttachments.collectAsState()
    // With no links the grid is never composed, so the view takes no space at all.
    if (links.isEmpty()) {
        return
    }
    // The links are typed as List<Any?> so the same list can feed the key and span lambdas below,
    // which take items of any type.
    val items: List<Any?> = links
    // Adaptive columns of at least 220 dp: a 700 dp wide view loses 16 dp to the horizontal
    // padding, and 684 / 220 gives 3 columns of 228 dp each. heightIn caps the grid at maxHeight
    // (180 dp by default), so further rows scroll inside it.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 220.dp),
        modifier = modifier.fillMaxWidth().heightIn(max = maxHeight).padding(horizontal = 8.dp, vertical = 4.dp),
    ) {
        // The key is the link's content URI, else its URL unless that is empty, else its position.
        // For example, a link with no URI and an empty URL at index 3 gets the key 3. Stable keys
        // let a tile keep its remembered menu state when other links are added or removed.
        val key: (Int, Any?) -> Any = { index, item -> (item as? CloudShareLink)?.let { it.contentUri ?: it.url.ifEmpty { null } } ?: index }
        // Every link takes exactly one cell, whatever its index.
        val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan = { _, _, _ -> GridItemSpan(1) }
        // Key, span and content type are all built from the same list. The item content also
        // receives the view type, the scope, the three callbacks and the collected links.
        items(
            count = items.size,
            key = AttachmentsLinkViewShareLinkAttachmentViewETUwhTELambdaLambdaInlinedItemsIndexedDefaultClosure26x23x1(key, items),
            span = AttachmentsLinkViewShareLinkAttachmentViewETUwhTELambdaLambdaInlinedItemsIndexedDefaultClosure26x23x2(span, items),
            contentType = AttachmentsLinkViewShareLinkAttachmentViewETUwhTELambdaLambdaInlinedItemsIndexedDefaultClosure26x23x3(items),
            itemContent = AttachmentsLinkViewShareLinkAttachmentViewETUwhTELambdaLambdaInlinedItemsIndexedDefaultClosure26x23x4(
                items,
                component,
                viewType,
                coroutineScope,
                onShareLinkFileOpen,
                onShareLinkFileDownload,
                remove,
                links,
            ),
        )
    }
}

/** One cloud share link: its storage and file icons, name, size or upload progress, and its menu. */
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
    // Each link carries its own upload state flow, so progress updates recompose only this tile.
    val uploadState by link.uploadState.collectAsState()
    // The menu's open flag is remembered per tile; every menu entry sets it back to false before
    // running its action.
    var menu by remember { mutableStateOf(false) }
    // The order of modifiers matters. The outer 4 dp padding falls outside the border. The click
    // area covers the whole bordered tile, so a tap opens the link even while it is uploading. The
    // inner padding leaves out the end side, so the menu button reaches the right edge.
    Row(
        Modifier
            .padding(4.dp)
            .fillMaxWidth()
            .border(1.dp, RendaVanTheme.colorScheme.attachmentBorder, RoundedCornerShape(6.dp))
            .clickable(onClick = onOpen)
            .padding(start = 8.dp, top = 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is chosen from the storage type's enum name in lower case.
        Icon(
            painter = AttachmentIconResource.getCloudTypeIcon(link.storageType.name.lowercase()),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = RendaVanTheme.colorScheme.attachmentIconTint,
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the text all the width left over by the icon and the menu button, so a
        // long name is cut with an ellipsis instead of pushing the button out.
        Column(Modifier.weight(1f)) {
            Text(link.name.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis, style = RendaVanTheme.typography.labelMedium)
            // Only the Uploading state carries progress; every other state falls through to the
            // size line.
            val uploading = uploadState as? CloudShareLinkState.Uploading
            if (uploading != null) {
                // Progress is read as a percentage, so 45 fills 0.45 of the bar. The lambda form
                // reads the value each time the bar draws.
                LinearProgressIndicator(progress = { uploading.progress / 100f }, modifier = Modifier.fillMaxWidth().padding(top = 4.dp, end = 8.dp))
            } else {
                // Once the upload is done, the link's byte size is shown as formatted by the
                // shared string manager.
                Text(ServiceLocator.stringManager.formatSize(link.size), maxLines = 1, style = RendaVanTheme.typography.labelSmall)
            }
        }
        Box {
            // The button only opens the menu; its icon comes from a shared composable.
            OxIconButton(onClick = { menu = true }, word = stringResource(Res.string.more_options), icon = ComposableSingletonsAttachmentsLinkViewKtClosure)
            // Clicking outside the menu closes it without running any action.
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                // Helper shared by all entries: it closes the menu first and then runs the action.
                val item: @Composable (String, () -> Unit) -> Unit = { title, action ->
                    DropdownMenuItem(text = { Text(title) }, onClick = { menu = false; action() })
                }
                // While a link is uploading, Cancel is the only entry, so open, download and
                // remove are not offered until the upload finishes.
                if (uploadState is CloudShareLinkState.Uploading) {
                    item(stringResource(Res.string.cancel), onCancel)
                } else {
                    item(stringResource(Res.string.open_link), onOpen)
                    item("Download", onDownload)
                    // Attach as copy and Remove appear only in a message being written; a received
                    // message offers only open and download.
                    if (viewType == AttachmentsViewType.Compose) {
                        item(stringResource(Res.string.attach_as_copy), onAttachAsCopy)
                        item(stringResource(Res.string.remove_button), onRemove)
                    }
                }
            }
        }
    }
}
