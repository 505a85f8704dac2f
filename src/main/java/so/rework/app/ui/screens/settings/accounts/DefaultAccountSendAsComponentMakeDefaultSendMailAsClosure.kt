/*
 * Makes a given send-as identity the account's default. It stores the choice through a
 * SendMailAsManageInteractor for the account, emits the new id to the component's default-id
 * holder and then publishes an Update change event for the account.
 */
package so.rework.app.ui.screens.settings.accounts

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.interactor.account.SendMailAsManageInteractor
import com.ninefolders.hd3.domain.model.SendMailAs
import com.ninefolders.hd3.domain.model.eventbus.AccountEventType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

/**
 * Persists [sendMailAs] as the default send-mail identity for the account
 * and updates the in-memory default id.
 */
internal class DefaultAccountSendAsComponentMakeDefaultSendMailAsClosure(
    private val component: DefaultAccountSendAsComponent,
    private val sendMailAs: SendMailAs
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        SendMailAsManageInteractor(ServiceLocator, component.account.id)
            .changeDefaultSendMail(sendMailAs)
        // This runs only after changeDefaultSendMail returns, so if that call throws, the
        // in-memory id stays the same and no event is published.
        component._defaultSendMailAsId.emit(sendMailAs.id)

        GlobalBroker.publish(
            EventNotification.AccountChange(
                component.account.id,
                AccountEventType.Update
            )
        )
    }
}
