/*
 * Suspend callback that tells the chat pane whether search is active, using the flag fixed at
 * construction.
 */
package so.rework.app.ui.screens.chat

import kotlinx.coroutines.CoroutineScope

internal class ChatSearchBarChatSearchBarClosure1x1x4x4x1(
    private val component: ChatPaneComponent,
    private val active: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.onSearchActivate(active)
    }
}
