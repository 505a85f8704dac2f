/*
 * Deletes a chat message through the component's chat API, picking the call by send status. A
 * message whose status is Done goes to deleteChatItem, and any other status goes to
 * deleteLocalChatItem. Both calls are keyed only by the message's raw id.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.model.chat.ChatItemSendStatus
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import kotlinx.coroutines.CoroutineScope

internal class DefaultChatDetailComponentOnMessageActionClosure4(
    private val chatMessageItem: ChatMessageItem,
    private val component: DefaultChatDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Sent messages are deleted through the API, the others only locally.
        if (chatMessageItem.status == ChatItemSendStatus.Done) {
            component.chatApi.deleteChatItem(
                chatMessageItem.rawId,
            )
        } else {
            component.chatApi.deleteLocalChatItem(
                chatMessageItem.rawId,
            )
        }
    }
}
