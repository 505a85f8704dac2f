/*
 * Opens the image previewer for the captured chat message at the captured index when invoked; the
 * coroutine scope argument is not used.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem

import kotlinx.coroutines.CoroutineScope

internal class ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x3x1(
    private val component: ChatDetailComponent,
    private val chatMessage: ChatMessageItem,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.showImagePreviewerWindow(chatMessage, index)
    }
}
