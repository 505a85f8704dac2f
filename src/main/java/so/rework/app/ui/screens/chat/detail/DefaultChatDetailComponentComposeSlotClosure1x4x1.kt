/*
 * Suspend block that only scrolls the chat detail component to its newest message and ignores the
 * scope it receives.
 */
package so.rework.app.ui.screens.chat.detail

import kotlinx.coroutines.CoroutineScope

internal class DefaultChatDetailComponentComposeSlotClosure1x4x1(
    private val component: DefaultChatDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.scrollToNewest()
    }
}
