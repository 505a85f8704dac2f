/*
 * Forwards the captured account, messages and single-action flag to the controller's category
 * handler, ignoring the coroutine scope it receives.
 */
package so.rework.app.data.controller

import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import kotlinx.coroutines.CoroutineScope

internal class EmailActionControllerOnMenuActionClosure2(
    private val controller: EmailActionController,
    private val accountId: Long,
    private val messageIds: List<ConversationItemId>,
    private val singleAction: Boolean,
    private val conversationItemId: ConversationItemId?
) : suspend (CoroutineScope) -> Unit? {

    /**
     * The last argument is true exactly when no conversation item id was captured.
     */
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // yields null when no category handler is set
        return controller.onCategory?.invoke(accountId, messageIds, singleAction, conversationItemId == null)
    }
}
