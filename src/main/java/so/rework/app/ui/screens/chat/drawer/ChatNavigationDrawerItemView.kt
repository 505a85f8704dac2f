/*
 * Draws one drawer row for a chat folder: the folder name, in bold when selected, and an unread
 * count at the end when it is above zero. Tapping the row reports the folder.
 */
package so.rework.app.ui.screens.chat.drawer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun ChatNavigationDrawerItemView(
    folder: ChatFolder,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    onClick: (ChatFolder) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick(folder) }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = folder.name,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier.weight(1f),
        )
        // Nothing is drawn for a count of zero or less.
        if (folder.unreadCount > 0) {
            Text(text = folder.unreadCount.toString(), style = MaterialTheme.typography.labelSmall)
        }
    }
}
