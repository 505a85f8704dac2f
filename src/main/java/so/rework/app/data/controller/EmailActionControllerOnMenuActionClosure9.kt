/*
 * Suspendable closure that reschedules the captured conversation item and stores the interactor's
 * result in the shared atomic reference for the caller to read afterwards.
 */
package so.rework.app.data.controller

import com.ninefolders.hd3.data.interactor.message.schedulesend.UpdateScheduleEmailInteractor
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import java.util.concurrent.atomic.AtomicReference
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.view.dialog.ScheduleSendDialogView

internal class EmailActionControllerOnMenuActionClosure9(
    private val result: AtomicReference<Boolean?>,
    private val item: ConversationItemId,
    private val additionalView: ScheduleSendDialogView
) : suspend () -> Unit {

    override suspend fun invoke() {
        // The dialog's selected date and time is read when the closure runs, not when it is built.
        result.set(
            UpdateScheduleEmailInteractor(ServiceLocator)(
                item,
                additionalView.selectedDateTime
            )
        )
    }
}
