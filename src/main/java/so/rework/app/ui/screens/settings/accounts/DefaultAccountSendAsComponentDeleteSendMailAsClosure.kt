/*
 * Removes one send-as identity from an account, then brings the settings component's state in line
 * with the removal. The store-specific deletion runs on the IO dispatcher and returns a success
 * flag. Only when that flag is true does the closure reload the list, drop the identity from
 * always-Cc and always-Bcc, replace the default if needed, and publish an account Update event.
 */
package so.rework.app.ui.screens.settings.accounts

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.interactor.account.SendMailAsManageInteractor
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.interactor.interactors.rendavan.DeleteAliasesInteractor
import com.ninefolders.hd3.domain.interactor.interactors.rendavan.RefreshMailboxInfoInteractor
import com.ninefolders.hd3.domain.model.SendMailAs
import com.ninefolders.hd3.domain.model.eventbus.AccountEventType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator

/**
 * Deletes the [sendMailAs] from the backing store and updates in-memory state.
 */
internal class DefaultAccountSendAsComponentDeleteSendMailAsClosure(
    private val sendMailAs: SendMailAs,
    private val component: DefaultAccountSendAsComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Default and Group identities throw here, so only External and Internal ones are deleted,
        // and the value of the matching branch becomes result.
        val result = withContext(Dispatchers.IO) { when (sendMailAs) {
            is SendMailAs.Default -> throw NPDebug.shouldNotBeHere()
            is SendMailAs.External -> {
                SendMailAsManageInteractor(ServiceLocator, component.account.id).delete(sendMailAs.id)
            }
            is SendMailAs.Internal -> {
                val mailboxServerId = sendMailAs.serverId ?: throw NPDebug.shouldNotBeHere()
                // Internal identities are deleted by their server id, and the mailbox info is
                // refreshed only after that delete succeeds.
                val isSuccess = DeleteAliasesInteractor(ServiceLocator).executeSync(mailboxServerId.toLong())
                if (isSuccess) {
                    RefreshMailboxInfoInteractor(ServiceLocator).executeSync(Unit)
                }
                isSuccess
            }
            is SendMailAs.Group -> throw NPDebug.shouldNotBeHere()
        } }

        if (result) {
            val newList = withContext(Dispatchers.IO, DefaultAccountSendAsComponentDeleteSendMailAsAliasClosure1x1(component))
            // Only entries whose canSetting is true are kept from the reloaded list before it is
            // emitted to observers.
            component._sendMailAsList.emit(newList!!.filter { it.canSetting })

            component.deleteIncludeAlwaysCc(sendMailAs)
            component.deleteIncludeAlwaysBcc(sendMailAs)

            // If the deleted identity was the current default, it is replaced by a Default
            // identity with id -1, built from the account's display name (empty when null) and its
            // email address.
            if (component.defaultSendMailAsId.value == sendMailAs.id) {
                val default = SendMailAs.Default(-1L, component.account.displayName.orEmpty(), component.account.emailAddress)
                component.makeDefaultSendMailAs(default)
            }

            GlobalBroker.publish(
                EventNotification.AccountChange(component.account.id, AccountEventType.Update)
            )
        }
    }
}
