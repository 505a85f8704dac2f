/*
 * Shows a message's side status, chosen from its send status. A message still being sent shows an
 * ellipsis. A failed one shows Resend and Delete buttons wired to the callbacks. Any other message
 * shows how many members have not read it, and only when unreadVisible is set.
 */
package so.rework.app.ui.screens.chat.detail.message.container

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.ChatItemSendStatus
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import so.rework.app.ui.screens.chat.detail.message.ChatMessageFlags

// Beside a message: how many members have not read it yet, or that it is being sent or failed to be sent.
@Composable
fun ChatMessageSideStatusView(
    modifier: Modifier = Modifier,
    chatMessage: ChatMessageItem,
    flags: ChatMessageFlags,
    chatRoom: ChatRoomEntity,
    unreadVisible: Boolean,
    onResend: () -> Unit,
    onDelete: () -> Unit,
) {
    // The status column hugs the end for the user's own messages and the start for others.
    Column(modifier = modifier, horizontalAlignment = if (flags.isSendMessage) Alignment.End else Alignment.Start) {
        when (chatMessage.status) {
            ChatItemSendStatus.Sending -> Text("…", style = MaterialTheme.typography.labelSmall)
            ChatItemSendStatus.Failed -> Row {
                TextButton(onClick = onResend) { Text("Resend", style = MaterialTheme.typography.labelSmall) }
                TextButton(onClick = onDelete) { Text("Delete", style = MaterialTheme.typography.labelSmall) }
            }
            else -> if (unreadVisible) {
                // Ids are compared as strings in lexicographic order, and a member without a last
                // read id is compared as the empty string.
                val unread = chatRoom.chatMembersLastReadMessageIds.count { member ->
                    member.lastMessageId.orEmpty() < chatMessage.messageId
                }
                // A count of zero draws nothing.
                if (unread > 0) {
                    Text(unread.toString(), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary)
                }
            }
        }
    }
}
