/*
 * Suspend block that scrolls the chat detail component to the message a reply refers to, located
 * by the reply's chat item server id.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.model.chat.ChatReply
import kotlinx.coroutines.CoroutineScope

internal class DefaultChatDetailComponentComposeSlotClosure1x5x1(
    private val component: DefaultChatDetailComponent,
    private val chatReply: ChatReply,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.scrollToChatMessage(chatReply.chatItemServerId)
    }
}
