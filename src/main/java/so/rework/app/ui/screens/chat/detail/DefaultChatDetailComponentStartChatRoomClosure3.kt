/*
 * A suspend function object that hands message loading wholly to the component's loadMoreMessages
 * and returns nothing.
 */
package so.rework.app.ui.screens.chat.detail

import kotlinx.coroutines.CoroutineScope

internal class DefaultChatDetailComponentStartChatRoomClosure3(
    private val component: DefaultChatDetailComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Load more messages.
        component.loadMoreMessages()
    }
}
