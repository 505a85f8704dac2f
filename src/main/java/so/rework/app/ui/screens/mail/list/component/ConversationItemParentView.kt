/*
 * Draws a conversation row along with helpers that both row kinds share. Pointer handlers write
 * the secondary-click position and the held modifier key into remembered states. The clickable
 * then calls rowClick, which reads that key to choose between onClick and a selection.
 * ConversationItemContextMenu shows a dropdown at the stored position until it is dismissed.
 * ConversationItemMarks and CategoryChips draw the small marks and category tags, and isChecked
 * decides whether a row counts as checked.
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.AttachFile
import androidx.compose.material.icons.outlined.Flag
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Folder
import so.rework.app.ui.components.contextmenu.OxContextMenuElement
import so.rework.app.ui.components.contextmenu.OxContextMenuEntries
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.text.HighlightedText
import so.rework.app.ui.model.CheckState
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.extension.onDoubleClick
import so.rework.app.ui.model.SelectionType
import so.rework.app.ui.model.SpecialKey
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.screens.mail.list.component.item.ImportantIcon
import so.rework.app.ui.screens.mail.list.component.item.ScheduleStatusView
import so.rework.app.ui.screens.mail.list.component.item.ShowAiEmailStatus
import so.rework.app.ui.theme.RendaVanTheme

/**
 * A row of the mail list: sender, date, subject, snippet and the row's marks (attachment, flag, important,
 * categories, scheduled-send and AI status); unread rows in bold. A click opens the conversation, with Shift or
 * Meta held it selects; a right click opens [contextMenu] where it was clicked. A thread's messages follow it
 * as [ConversationItemChildView] rows while it is expanded.
 */
@Composable
fun ConversationItemView(
    index: Int,
    item: ConversationViewData,
    folder: Folder,
    keyword: String,
    selected: Boolean,
    expanded: Boolean,
    onClick: () -> Unit,
    onDoubleClick: () -> Unit,
    onMultiSelection: (Int, ConversationViewData, SelectionType) -> Unit,
    onExpand: () -> Unit,
    onToolbarAction: (EmailToolbarId) -> Unit,
    contextMenu: @Composable () -> List<OxContextMenuElement>,
) {
    // Null while the context menu is closed; the pointer handler sets it to the click position.
    val popupOffset = remember { mutableStateOf<Offset?>(null) }
    // Row height in pixels, updated on each size change and used to offset the menu.
    val rowHeight = remember { mutableStateOf(0) }
    // Written by both pointer handlers below and read by rowClick when the row is clicked.
    val specialKey = remember { mutableStateOf<SpecialKey?>(null) }
    val interactionSource = remember { MutableInteractionSource() }
    // Hover is passed to the row's marks so the important mark can respond to it.
    val isHovered by interactionSource.collectIsHoveredAsState()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (selected) RendaVanTheme.colorScheme.listItemSelected else RendaVanTheme.colorScheme.listItemUnSelected)
            .hoverable(interactionSource)
            .onSizeChanged { rowHeight.value = it.height }
            .pointerInput(item.id) {
                // Keyed on the item id. The handler gets a setter for the click position and the
                // modifier-key holder.
                awaitPointerEventScope(ConversationItemParentViewConversationItemViewClosure4x1x1({ popupOffset.value = it }, specialKey))
            }
            .clickable { rowClick(index, item, specialKey, onClick, onMultiSelection) }
            .onDoubleClick(onDoubleClick),
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(start = 8.dp, end = 12.dp, top = 8.dp, bottom = 8.dp)) {
            // The 20 dp slot is kept for read rows too, so the text lines stay aligned; only
            // unread rows draw the dot in it.
            Box(modifier = Modifier.width(20.dp).padding(top = 4.dp), contentAlignment = Alignment.TopCenter) {
                if (!item.read) {
                    Box(modifier = Modifier.size(8.dp).background(RendaVanTheme.colorScheme.primaryHighlight, CircleShape))
                }
            }
            Column(
                modifier = Modifier.weight(1f).pointerInput(item.id) {
                    // A second handler on the text column gets only the modifier-key holder. It
                    // can update the key for clicks over the text, but it cannot set the menu
                    // position.
                    awaitPointerEventScope(ConversationItemParentViewConversationItemViewClosure7x1x2x1x2x1x1(specialKey))
                },
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Draft rows use the draft text colour, and the name is bold while the item is
                    // unread.
                    Text(
                        text = item.getDisplayPersonName(ME),
                        modifier = Modifier.weight(1f),
                        style = RendaVanTheme.typography.bodyMedium,
                        color = if (item.isDraft) RendaVanTheme.colorScheme.mailListDraftText else RendaVanTheme.colorScheme.primaryText,
                        fontWeight = if (item.read) FontWeight.Normal else FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The message-count badge appears only for a conversation.
                    if (item.isConversation) {
                        Text(
                            text = item.unifiedNumMessages.toString(),
                            modifier = Modifier
                                .padding(horizontal = 4.dp)
                                .background(RendaVanTheme.colorScheme.mailListConversationCountBackground, RoundedCornerShape(8.dp))
                                .padding(horizontal = 6.dp),
                            style = RendaVanTheme.typography.bodySmall,
                        )
                    }
                    // The date follows the same bold rule as the name.
                    Text(
                        text = item.formattedDate.orEmpty(),
                        style = RendaVanTheme.typography.bodySmall,
                        color = RendaVanTheme.colorScheme.secondaryText,
                        fontWeight = if (item.read) FontWeight.Normal else FontWeight.Bold,
                        maxLines = 1,
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only a conversation has the arrow. It points down while expanded and calls
                    // onExpand on its own click.
                    if (item.isConversation) {
                        Icon(
                            imageVector = if (expanded) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowRight,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp).clickable(onClick = onExpand),
                        )
                    }
                    // The subject takes the remaining width, so the marks stay at the end of the
                    // line.
                    HighlightedText(
                        text = item.subject,
                        keyword = keyword,
                        modifier = Modifier.weight(1f),
                        style = RendaVanTheme.typography.bodyMedium.copy(
                            color = RendaVanTheme.colorScheme.primaryText,
                            fontWeight = if (item.read) FontWeight.Normal else FontWeight.Bold,
                        ),
                        highlightColor = RendaVanTheme.colorScheme.searchHighlight,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    ConversationItemMarks(item, folder, isHovered, onToolbarAction)
                }
                // The snippet line is left out when the snippet is null or blank; a child row
                // shows the subject in that case instead.
                item.snippet?.takeIf { it.isNotBlank() }?.let { snippet ->
                    HighlightedText(
                        text = snippet,
                        keyword = keyword,
                        style = RendaVanTheme.typography.bodySmall.copy(color = RendaVanTheme.colorScheme.secondaryText),
                        highlightColor = RendaVanTheme.colorScheme.searchHighlight,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ScheduleStatusView(item.scheduledEmailStatus, item.messageType)
                    // Conversation-wide categories are used when there are any; otherwise the
                    // item's own categories are shown.
                    CategoryChips(item.unifiedCategories.ifEmpty { item.categories })
                }
            }
        }
        // Drawn inside the Box, so nothing is shown while popupOffset is null.
        ConversationItemContextMenu(popupOffset, rowHeight.value, contextMenu)
    }
    // The divider sits outside the Box, below every conversation row, and an expanded thread's
    // messages come after it.
    HorizontalDivider(color = RendaVanTheme.colorScheme.dividerColor)
}

/** The attachment, flag, important and AI marks at the end of a row's subject line. */
@Composable
internal fun ConversationItemMarks(
    item: ConversationViewData,
    folder: Folder,
    isHovered: Boolean,
    onToolbarAction: (EmailToolbarId) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Each mark appears only when its condition holds, in this order: attachment, flag,
        // important, AI status.
        if (item.showAttachmentIcon) {
            Icon(Icons.Outlined.AttachFile, contentDescription = null, modifier = Modifier.size(16.dp))
        }
        // Any non-zero flag value shows the flag.
        if (item.flagged != 0) {
            Icon(Icons.Outlined.Flag, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color(0xFFFD4C45))
        }
        ImportantIcon(folder, 20.dp, item.important, isHovered, onToolbarAction)
        // The latest AI status is preferred; the older one is used only when the latest is null.
        ShowAiEmailStatus(item.aiLatestEmailStatus ?: item.aiEmailStatus, item.isAssignedMe, 4.dp)
    }
}

/** The categories of a row, each as a small tag in its colour. */
@Composable
internal fun CategoryChips(categories: List<Category>) {
    // A category with no name shows an empty tag; the background is the category's colour at 25 %
    // opacity.
    categories.forEach { category ->
        Text(
            text = category.name.orEmpty(),
            modifier = Modifier
                .padding(end = 4.dp, top = 2.dp)
                .background(Color(category.color).copy(alpha = 0.25f), RoundedCornerShape(4.dp))
                .padding(horizontal = 6.dp),
            style = RendaVanTheme.typography.bodySmall,
            color = RendaVanTheme.colorScheme.primaryText,
            maxLines = 1,
        )
    }
    // The trailing gap is added only after at least one tag.
    if (categories.isNotEmpty()) Spacer(Modifier.width(4.dp))
}

/** The row's context menu, opened where the row was right-clicked. */
@Composable
internal fun ConversationItemContextMenu(
    popupOffset: MutableState<Offset?>,
    rowHeight: Int,
    contextMenu: @Composable () -> List<OxContextMenuElement>,
) {
    // Returns before composing anything, including the menu lambda, while no click position is
    // stored.
    val offset = popupOffset.value ?: return
    val density = LocalDensity.current
    // The entries are built on each composition while a position is stored, and an empty list
    // keeps the dropdown closed.
    val elements = contextMenu()
    // The offset is the click position with the row height taken off y. A click at x 120 px and y
    // 30 px in a 60 px row gives x 120 px and y -30 px, each converted to dp by the screen
    // density.
    OxDropdownMenu(
        expanded = elements.isNotEmpty(),
        onDismissRequest = { popupOffset.value = null },
        offset = with(density) { DpOffset(offset.x.toDp(), (offset.y - rowHeight).toDp()) },
    ) {
        // The callback handed to the entries clears the offset, which removes the menu on the next
        // composition.
        OxContextMenuEntries(elements) { popupOffset.value = null }
    }
}

/**
 * Shared by conversation and message rows. Shift gives a Multiple selection, Meta gives a Single
 * one, and with no key held onClick runs. The key is whatever the pointer handlers stored last.
 */
internal fun rowClick(
    index: Int,
    item: ConversationViewData,
    specialKey: MutableState<SpecialKey?>,
    onClick: () -> Unit,
    onMultiSelection: (Int, ConversationViewData, SelectionType) -> Unit,
) {
    when (specialKey.value) {
        SpecialKey.ShiftKey -> onMultiSelection(index, item, SelectionType.Multiple)
        SpecialKey.MetaKey -> onMultiSelection(index, item, SelectionType.Single)
        null -> onClick()
    }
}

/** How the user is named among a thread's senders. */
private const val ME = "Me"

/**
 * Only On and ChildAll count as checked; every other state leaves the row unchecked.
 */
internal fun ConversationViewData.isChecked(): Boolean = checked == CheckState.On || checked == CheckState.ChildAll
