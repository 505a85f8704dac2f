/*
 * Switches the message to another send-from account: it publishes the account to the
 * current-account flow, stores its id, then sets up schedule send for it.
 */
package so.rework.app.ui.screens.compose

import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.CoroutineScope

/** Makes [account] the account the message is sent from. */
internal class DefaultComposeComponentOnAccountSendMailAsChangeClosure1x3(
    private val component: DefaultComposeComponent,
    private val account: Account,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component._currentAccount.emit(account)
        component.setAccountId(account.id)
        component.setupScheduleSend(account)
    }
}
