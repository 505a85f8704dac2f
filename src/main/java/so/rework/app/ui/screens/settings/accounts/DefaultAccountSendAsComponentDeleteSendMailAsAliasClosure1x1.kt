/*
 * Fetches the send-mail-as list for the component's current account from its repository and
 * returns it; nothing is deleted here.
 */
package so.rework.app.ui.screens.settings.accounts

import com.ninefolders.hd3.domain.model.SendMailAs
import kotlinx.coroutines.CoroutineScope

internal class DefaultAccountSendAsComponentDeleteSendMailAsAliasClosure1x1(
    private val component: DefaultAccountSendAsComponent,
) : suspend (CoroutineScope) -> List<SendMailAs> {
    override suspend fun invoke(scope: CoroutineScope): List<SendMailAs> {
        return component.accountRepository.getSendMailAs(component.account.id)
    }
}
