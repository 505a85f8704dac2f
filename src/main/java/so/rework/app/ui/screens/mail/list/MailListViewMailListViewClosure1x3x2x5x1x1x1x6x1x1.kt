/*
 * Forwards its captured ConversationViewData to component.onConversationSelected when invoked with
 * a coroutine scope, acting the same as the other selection block.
 */
package so.rework.app.ui.screens.mail.list

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.ConversationViewData

internal class MailListViewMailListViewClosure1x3x2x5x1x1x1x6x1x1(
    private val component: MailListComponent,
    private val conv: ConversationViewData
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.onConversationSelected(conv)
    }
}
