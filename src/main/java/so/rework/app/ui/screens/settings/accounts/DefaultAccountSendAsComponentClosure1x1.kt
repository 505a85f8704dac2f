/*
 * Loads the account with the given id, maps it to its UI form and publishes its state into the
 * component's fields and flows.
 */
package so.rework.app.ui.screens.settings.accounts

import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.mapper.toUiMapper
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

internal class DefaultAccountSendAsComponentClosure1x1(
    private val component: DefaultAccountSendAsComponent,
    private val accountId: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val accountEntity = component.accountRepository.getAccount(accountId)
        val account = accountEntity?.toUiMapper()

        // A missing entity or a null mapping result throws, so component.account is never left
        // unset.
        if (accountEntity == null || account == null) {
            throw NPDebug.shouldNotBeHere("Account should not be null")
        }

        component.account = account
        component._isImap.emit(account.isImap)
        // For example, a Gmail account that is not IMAP emits false on _isImap but true here.
        component._isShowSendAsMenu.emit(account.isImap || account.isGmail)
        component._defaultSendMailAsId.emit(account.defaultSendMailAsId)
        // This must be assigned before the next line, which reads replyTo from it.
        component.accountPreferences =
            ServiceLocator.accountRepository.createAccountPreferences(account.emailAddress)
        component._replyTo.emit(component.accountPreferences.replyTo)
    }
}
