/*
 * Draws one message of an expanded thread with the same input handling as a conversation row. A
 * pointer handler records where a secondary click landed and which modifier key is held. The
 * clickable passes plain clicks through rowClick, and the recorded position opens the row's
 * context menu. Hover state goes to the row's marks.
 */
package so.rework.app.ui.screens.mail.list.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.virtual.Folder
import so.rework.app.ui.components.contextmenu.OxContextMenuElement
import so.rework.app.ui.components.text.HighlightedText
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.extension.onDoubleClick
import so.rework.app.ui.model.SelectionType
import so.rework.app.ui.model.SpecialKey
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.theme.RendaVanTheme

/** A message of an expanded thread, under its thread's row: sender, date and snippet, indented. */
@Composable
fun ConversationItemChildView(
    index: Int,
    item: ConversationViewData,
    folder: Folder,
    keyword: String,
    selected: Boolean,
    onClick: () -> Unit,
    onDoubleClick: () -> Unit,
    onMultiSelection: (Int, ConversationViewData, SelectionType) -> Unit,
    onToolbarAction: (EmailToolbarId) -> Unit,
    contextMenu: @Composable () -> List<OxContextMenuElement>,
) {
    // Null while the menu is closed. The pointer handler stores the click position here, and the
    // menu clears it on dismiss.
    val popupOffset = remember { mutableStateOf<Offset?>(null) }
    // The row's height in pixels, measured on every size change; the menu uses it to place itself
    // relative to the click.
    val rowHeight = remember { mutableStateOf(0) }
    // Set by the pointer handler and read by rowClick to choose between a plain click and a
    // selection.
    val specialKey = remember { mutableStateOf<SpecialKey?>(null) }
    // Feeds hover state to the important mark, which gets isHovered along with the toolbar
    // callback.
    val interactionSource = remember { MutableInteractionSource() }
    val isHovered by interactionSource.collectIsHoveredAsState()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (selected) RendaVanTheme.colorScheme.listChildItemSelectedAndDetailFocus
                else RendaVanTheme.colorScheme.listExpandItemUnSelected,
            )
            .hoverable(interactionSource)
            .onSizeChanged { rowHeight.value = it.height }
            .pointerInput(item.id) {
                // Keyed on the item id, so the handler restarts when this row shows another
                // message.
                awaitPointerEventScope(ConversationItemChildViewConversationItemChildViewClosure4x1x1({ popupOffset.value = it }, specialKey))
            }
            .clickable { rowClick(index, item, specialKey, onClick, onMultiSelection) }
            .onDoubleClick(onDoubleClick),
    ) {
        // The 40 dp start padding indents the message under its thread's row.
        Column(modifier = Modifier.fillMaxWidth().padding(start = 40.dp, end = 12.dp, top = 6.dp, bottom = 6.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Shows the first sender's display name, or nothing when there is no sender; bold
                // marks an unread message.
                Text(
                    text = item.senders.firstOrNull()?.person?.displayName.orEmpty(),
                    modifier = Modifier.weight(1f),
                    style = RendaVanTheme.typography.bodySmall,
                    color = RendaVanTheme.colorScheme.primaryText,
                    fontWeight = if (item.read) FontWeight.Normal else FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                ConversationItemMarks(item, folder, isHovered, onToolbarAction)
                Text(
                    text = item.formattedDate.orEmpty(),
                    style = RendaVanTheme.typography.bodySmall,
                    color = RendaVanTheme.colorScheme.secondaryText,
                    maxLines = 1,
                )
            }
            // Falls back to the subject when the snippet is null or blank, so the line shows the
            // subject instead of staying empty.
            HighlightedText(
                text = item.snippet.orEmpty().ifBlank { item.subject },
                keyword = keyword,
                style = RendaVanTheme.typography.bodySmall.copy(color = RendaVanTheme.colorScheme.secondaryText),
                highlightColor = RendaVanTheme.colorScheme.searchHighlight,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Placed inside the row's Box so the menu belongs to this row; it composes nothing while
        // no click position is stored.
        ConversationItemContextMenu(popupOffset, rowHeight.value, contextMenu)
    }
}
