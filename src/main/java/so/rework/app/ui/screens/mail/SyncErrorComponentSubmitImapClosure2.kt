/*
 * Tries a new password by setting it on both the incoming and outgoing host settings, then
 * validating the account against both servers on the IO dispatcher. Only when both pass is the
 * account saved and success reported; otherwise the component gets an authentication error.
 */
package so.rework.app.ui.screens.mail

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.authentication_failed_title
import com.ninefolders.hd3.data.interactor.account.AccountSetupValidateInteractor
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.platform.cypher.SecureString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.data.manager.AppError
import so.rework.app.ui.model.StringValue

/** Checks the new IMAP password against the servers and stores it when both accept it. */
internal class SyncErrorComponentSubmitImapClosure2(
    private val hostAuthRecv: HostAuthEntity,
    private val password: String,
    private val hostAuthSend: HostAuthEntity,
    private val account: AccountEntity,
    private val component: SyncErrorComponent,
) : suspend () -> Unit {
    override suspend fun invoke() {
        hostAuthRecv.setPassword(SecureString(password))
        hostAuthSend.setPassword(SecureString(password))
        // The host settings are attached to the account before validation so the check uses the
        // new password.
        account.hostAuthRecv = hostAuthRecv
        account.hostAuthSend = hostAuthSend

        val result = withContext(Dispatchers.IO) {
            component.validateInteractor(
                AccountSetupValidateInteractor.Param(account, AccountSetupValidateInteractor.Mode.Both)
            )
        }
        val incomingOk = result.resultCode == MessagingException.NO_ERROR
        // A null outgoing code counts as a pass; for example, incoming NO_ERROR with no outgoing
        // result saves the account.
        val outgoingOk = result.outgoingResultCode == null || result.outgoingResultCode == MessagingException.NO_ERROR
        if (incomingOk && outgoingOk) {
            withContext(Dispatchers.IO) {
                component.editAccountInteractor(account, hostAuthRecv, hostAuthSend)
            }
            // Called only after the save has returned.
            component.onSuccess()
        } else {
            // The message is the server's own text, or a fixed sentence when the server sent none.
            component.onError(
                AppError(
                    title = StringValue(resId = Res.string.authentication_failed_title),
                    message = StringValue(rawString = result.serverMessage ?: "The server refused the password."),
                )
            )
        }
    }
}
