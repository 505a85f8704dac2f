/*
 * Renders one chat list row: the room icon, the name, the time, and a preview of up to two lines
 * with the sender. The name gets a # mark for threads and is bold when unread. The preview shows
 * the latest comment when there is one, otherwise the message. A tap reports a selection change,
 * and a double tap is reported separately.
 */
package so.rework.app.ui.screens.chat.list.views

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.entity.AccountEntity
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.chat.commonUI.ChatRoomIconArguments
import so.rework.app.ui.screens.chat.commonUI.ChatRoomIconView
import so.rework.app.ui.screens.chat.list.ChatListItemMessage
import so.rework.app.ui.screens.chat.util.ChatTextFormatter

@Composable
fun ChatListItemView(
    account: AccountEntity,
    icon: ChatRoomIconArguments,
    name: String,
    text: ChatListItemMessage,
    comment: ChatListItemMessage?,
    time: String,
    unread: Boolean,
    isThread: Boolean,
    background: Color,
    state: SearchState.ChatSearchState?,
    onDoubleClicked: () -> Unit,
    onSelectionChanged: () -> Unit,
) {
    // A comment, when present, is previewed instead of the message.
    val shown = comment ?: text
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .pointerInput(icon.chatRoomId) {
                // Because a double-tap handler is set, a single tap is reported only after the
                // double-tap timeout has passed.
                detectTapGestures(
                    onTap = { onSelectionChanged() },
                    onDoubleTap = { onDoubleClicked() },
                )
            }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChatRoomIconView(icon = icon, name = name)
        Spacer(Modifier.width(10.dp))
        // The weight gives the text column the width left after the icon and spacer.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = if (isThread) "# $name" else name,
                    modifier = Modifier.weight(1f),
                    fontWeight = if (unread) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(text = time, style = MaterialTheme.typography.labelSmall)
            }
            // A null or empty sender drops the prefix and shows only the body.
            val sender = shown.sender?.toValue()
            // A deleted message shows a dash in place of its content.
            val body = if (shown.isDeletedMessage) "-" else ChatTextFormatter.toPlainText(shown.content)
            // Example: sender Ann with body hi gives "Ann: hi".
            Text(
                text = if (sender.isNullOrEmpty()) body else "$sender: $body",
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
