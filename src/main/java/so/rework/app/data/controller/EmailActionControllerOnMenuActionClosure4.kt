/*
 * Suspend block that deletes scheduled emails for the given conversation items and passes the
 * result back through a shared AtomicReference. Each run builds a new interactor from the service
 * locator and the controller's message state store.
 */
package so.rework.app.data.controller

import com.ninefolders.hd3.data.interactor.message.schedulesend.DeleteScheduledEmailInteractor
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId

import java.util.concurrent.atomic.AtomicReference

import so.rework.app.data.ServiceLocator

internal class EmailActionControllerOnMenuActionClosure4(
    private val controller: EmailActionController,
    private val success: AtomicReference<Boolean?>,
    private val itemIds: List<ConversationItemId>,
) : suspend () -> Unit {

    override suspend fun invoke() {
        val deleteScheduledEmailInteractor = DeleteScheduledEmailInteractor(
            domainFactory = ServiceLocator,
            messageStateStore = controller.messageStateStore,
        )
        // The reference is set only after the interactor returns. Until then it keeps whatever
        // value the caller gave it.
        success.set(deleteScheduledEmailInteractor.invoke(itemIds))
    }
}
