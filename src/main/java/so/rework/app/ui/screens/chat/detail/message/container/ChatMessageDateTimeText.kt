/*
 * Shows a message's creation time as small secondary text, and only when the message has a
 * non-empty serverId. The state object is built in the composition's coroutine scope and rebuilt
 * whenever the creation time, update time or serverId changes. Its flow is collected as Compose
 * state.
 */
package so.rework.app.ui.screens.chat.detail.message.container

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun ChatMessageDateTimeText(
    chatMessage: ChatMessageItem
) {
    val scope = rememberCoroutineScope()
    val createTime = chatMessage.createTime
    val updateTime = chatMessage.updateTime
    val serverId = chatMessage.serverId
    // Any change of these three keys creates a new state object and a new eager collection in
    // scope.
    val state by remember(createTime, updateTime, serverId) {
        derivedStateOf {
            ChatMessageDateTimeState(
                createTime = chatMessage.createTime,
                updateTime = chatMessage.updateTime,
                visible = chatMessage.serverId.isNotEmpty(),
                coroutineScope = scope
            )
        }
    }

    // The first frame shows the flow's current value, which may still be the empty string.
    val displayTime by state.displayTime.collectAsState()

    // An empty serverId hides the text, though the flow is still collected.
    if (state.visible) {
        Text(
            text = displayTime,
            color = RendaVanTheme.colorScheme.secondaryText,
            maxLines = 1,
            style = RendaVanTheme.typography.labelSmall.copy(fontSize = 11.sp, fontWeight = FontWeight.W400)
        )
    }
}
