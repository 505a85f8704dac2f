/*
 * Closes the component's open dialog, calls refreshSendMailAs and then publishes an Update change
 * event for the account, in that order, all inside the caller's coroutine.
 */
package so.rework.app.ui.screens.settings.accounts

import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.router.slot.dismiss
import com.ninefolders.hd3.domain.model.eventbus.AccountEventType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope

internal class DefaultAccountSendAsComponentDialogClosure1x1x1(
    private val component: DefaultAccountSendAsComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component.dialogNavigation.dismiss()
        component.refreshSendMailAs()

        // The event goes out last, only after refreshSendMailAs has returned.
        GlobalBroker.publish(
            EventNotification.AccountChange(
                component.account.id,
                AccountEventType.Update
            )
        )
    }
}
