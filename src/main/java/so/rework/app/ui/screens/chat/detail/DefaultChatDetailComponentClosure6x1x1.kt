/*
 * Suspend block that returns the chat view to a remembered message. With no message id it scrolls
 * to the newest message and stops; otherwise it opens the thread if one was visible, scrolls to
 * the message and highlights it only outside a thread.
 */
package so.rework.app.ui.screens.chat.detail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DefaultChatDetailComponentClosure6x1x1(
    private val visibleChatMessageId: String?,
    private val visibleThread: Boolean,
    private val component: DefaultChatDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val messageId =
            visibleChatMessageId
                ?: run {
                    component.scrollToNewest()
                    return
                }

        if (visibleThread) {
            component.showThread(messageId)
        }

        // A fixed 100 ms pause separates opening the thread from scrolling; nothing is awaited
        // beyond that.
        delay(100)

        component.scrollToChatMessage(messageId, true)

        if (!visibleThread) {
            component._messageState.emit(ChatDetailMessageState.Highlighted(messageId))
        }
    }
}
