/*
 * Toggles the thread view for a chat message: if the current message state already marks this
 * message as the thread, the thread closes, otherwise it opens for this message.
 */
package so.rework.app.ui.screens.chat.detail

import androidx.compose.runtime.State

import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem

import kotlinx.coroutines.CoroutineScope

internal class ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x8x1(
    private val chatMessage: ChatMessageItem,
    private val component: ChatDetailComponent,
    private val messageStateDelegate: State<ChatDetailMessageState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The state is read at each call, so the choice follows its latest value rather than the
        // value when this object was made.
        if (messageStateDelegate.value.isThreadMessage(chatMessage.messageId)) {
            component.hideThread()
        } else {
            component.showThread(chatMessage)
        }
    }
}
