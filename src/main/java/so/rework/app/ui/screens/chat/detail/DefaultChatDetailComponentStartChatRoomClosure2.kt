/*
 * A suspend function object that asks the component to refresh the chat members' last-read message
 * positions, and returns nothing.
 */
package so.rework.app.ui.screens.chat.detail

import kotlinx.coroutines.CoroutineScope

internal class DefaultChatDetailComponentStartChatRoomClosure2(
    private val component: DefaultChatDetailComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Load last read message ids.
        component.updateChatMembersLastReadMessageIds()
    }
}
