/*
 * Wraps a suspend function of a CoroutineScope that, when called, runs
 * AiStateStoreExecuteJobClosure2x1 built from the captured features, store, message ids and
 * toolbar id, ignoring the scope it is given.
 */
package so.rework.app.ui.model.store

import com.ninefolders.hd3.domain.model.AiFeature
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import so.rework.app.ui.model.toolbar.EmailToolbarId

internal class AiStateStoreExecuteJobClosure2(
    private val aiFeatures: List<AiFeature>,
    private val store: AiStateStore,
    private val messageIds: List<ConversationItemId>,
    private val toolbarId: EmailToolbarId
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // coroutineScope suspends until the block and every child it starts finish, and rethrows
        // the first failure to the caller.
        coroutineScope(
            AiStateStoreExecuteJobClosure2x1(aiFeatures, store, messageIds, toolbarId)
        )
    }
}
