/*
 * Hands the captured chat file to the component's file action handler to open it; the coroutine
 * scope passed in is unused.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.entity.ChatFileEntity

import kotlinx.coroutines.CoroutineScope

internal class ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x3x2(
    private val component: ChatDetailComponent,
    private val file: ChatFileEntity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.fileActionHandler.onOpen(file)
    }
}
