/*
 * Moves the chat detail screen into or out of message-editing mode: a non-null message is marked
 * as being edited, handed to the compose component and scrolled to, while null resets the message
 * state.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import kotlinx.coroutines.CoroutineScope

internal class DefaultChatDetailComponentSetEditingMessageClosure(
    private val chatMessage: ChatMessageItem?,
    private val component: DefaultChatDetailComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (chatMessage != null) {
            component._messageState.emit(ChatDetailMessageState.Editing(chatMessage.messageId))

            // When no compose component is attached this step is skipped, but the editing state is
            // still emitted and the scroll still runs.
            component.composeComponent?.setEditMessage(chatMessage)
            component.scrollToChatMessage(chatMessage.messageId)
        } else {
            component._messageState.emit(ChatDetailMessageState.None)
        }
    }
}
