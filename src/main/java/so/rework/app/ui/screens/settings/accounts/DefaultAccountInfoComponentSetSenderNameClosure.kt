/*
 * Sets an account's sender name when run, ignoring the scope argument: the name is emitted to the
 * component, stored through accountRepo, then announced as an account Update on GlobalBroker.
 */
package so.rework.app.ui.screens.settings.accounts

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.eventbus.AccountEventType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope

internal class DefaultAccountInfoComponentSetSenderNameClosure(
    private val component: DefaultAccountInfoComponent,
    private val senderName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component._senderName.emit(senderName)
        component.accountRepo.updateSenderName(component.account.id, senderName)
        // This runs only after the store call returns, so if that call throws, the emitted value
        // stays but no notification is published.
        GlobalBroker.publish(
            EventNotification.AccountChange(
                component.account.id,
                AccountEventType.Update
            ))
    }
}
