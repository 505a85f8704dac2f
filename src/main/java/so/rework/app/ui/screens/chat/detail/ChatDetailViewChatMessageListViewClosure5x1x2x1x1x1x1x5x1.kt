/*
 * Scrolls the chat to the message a reply refers to, found by that reply's server item id; the
 * scope argument is unused.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.model.chat.ChatReply

import kotlinx.coroutines.CoroutineScope

internal class ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x5x1(
    private val component: ChatDetailComponent,
    private val reply: ChatReply,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.scrollToChatMessage(reply.chatItemServerId)
    }
}
