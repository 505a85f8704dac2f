/*
 * Captures what a message's side status view needs and exposes it as a parameterless composable
 * that draws ChatMessageSideStatusView. On each global positioning callback, the view's position
 * within its parent and its size are converted from pixels to dp with the captured density. They
 * are then stored in the shared sideStatusViewRect state, which other code can read. Resend and
 * delete taps become ChatMessageAction values passed to onMessageAction.
 */
package so.rework.app.ui.screens.chat.detail.message.container

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.DpSize
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import so.rework.app.ui.screens.chat.detail.message.ChatMessageFlags
import so.rework.app.ui.screens.chat.detail.message.actionBar.ChatMessageAction

/** Side status view of a message; reports its bounds (in dp) into [sideStatusViewRect]. */
internal class ChatMessageContainerChatContentContainerViewRawViewsClosure3x2x4x1x2(
    private val density: Density,
    private val chatMessage: ChatMessageItem,
    private val flags: ChatMessageFlags,
    private val chatRoom: ChatRoomEntity,
    private val unreadVisible: Boolean,
    private val onMessageAction: (ChatMessageAction) -> Unit,
    private val sideStatusViewRect: MutableState<DpRect>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ChatMessageSideStatusView(
            modifier = Modifier.onGloballyPositioned { coordinates ->
                val position = coordinates.positionInParent()
                val size = coordinates.size
                // Pixels divide by the density factor: at density 2.0, a position of (40, 10) px
                // becomes (20, 5) dp.
                val offset = with(density) {
                    DpOffset(x = position.x.toDp(), y = position.y.toDp())
                }
                val dpSize = with(density) {
                    DpSize(width = size.width.toDp(), height = size.height.toDp())
                }

                // One assignment replaces the whole rect, so readers never see an origin from one
                // pass with a size from another.
                sideStatusViewRect.value = DpRect(origin = offset, size = dpSize)
            },
            chatMessage = chatMessage,
            flags = flags,
            chatRoom = chatRoom,
            unreadVisible = unreadVisible,
            onResend = {
                onMessageAction(ChatMessageAction.Resend)
            },
            onDelete = {
                onMessageAction(ChatMessageAction.Delete)
            }
        )
    }
}
