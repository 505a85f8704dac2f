/*
 * Renders a small clickable attachment indicator for a chat list entry. It shows a paperclip icon
 * followed by the message's attachment count, or nothing at all when the message has no
 * attachments.
 */
package so.rework.app.ui.screens.chat.list.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import so.rework.app.ui.screens.chat.list.ChatListItem

@Composable
fun ChatListItemFileView(
    modifier: Modifier = Modifier,
    listItem: ChatListItem,
    onClick: (() -> Unit),
) {
    val count = listItem.message.attachmentCount
    // Zero or negative counts return before the Row is emitted, so the entry takes no space. For
    // example, a count of 3 renders "3" and a count of 0 renders nothing.
    if (count <= 0) return
    Row(
        modifier = modifier.clickable(onClick = onClick).padding(start = 58.dp, end = 12.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Default.AttachFile, contentDescription = null, modifier = Modifier.size(14.dp))
        Text(count.toString(), style = MaterialTheme.typography.labelSmall)
    }
}
