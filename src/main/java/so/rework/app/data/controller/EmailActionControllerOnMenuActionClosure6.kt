/*
 * Suspend block that forwards the item ids to the controller's move handler when one is set.
 */
package so.rework.app.data.controller

import com.ninefolders.hd3.domain.model.virtual.ConversationItemId

import kotlinx.coroutines.CoroutineScope

internal class EmailActionControllerOnMenuActionClosure6(
    private val controller: EmailActionController,
    private val itemIds: List<ConversationItemId>,
    private val conversationItemId: ConversationItemId?,
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // It returns null rather than Unit to tell the caller that no handler was set and nothing
        // was moved.
        val newdMoveHandler = controller.onMove ?: return null
        // The second argument is true only when no conversation item id was supplied.
        newdMoveHandler(itemIds, conversationItemId == null)
        return Unit
    }
}
