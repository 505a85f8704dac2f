/*
 * Saves edited server settings for the component's current account. It shows a non-cancelable
 * progress dialog and copies the incoming and outgoing states into the receive and send host-auth
 * records. It then validates the account and either shows an error dialog, or stores the
 * validation result, calls editAccount and emits false to _needSaved. It reads accountEntity, so
 * that property must already hold the account, as the loading closure sets it. The finally block
 * sets the progress dialog to Done on every exit, including early returns and exceptions.
 */
package so.rework.app.ui.screens.settings.accounts

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.loading_verify_account

import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.exception.MessagingException

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

import so.rework.app.ui.model.ErrorDialogState
import so.rework.app.ui.model.ProgressDialogState

internal class DefaultAccountServerComponentSaveServerSettingsClosure(
    private val component: DefaultAccountServerComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(component) {
            val loadingText = getString(Res.string.loading_verify_account)
            _progressDialog.value = ProgressDialogState.Loading(loadingText, cancelable = false)

            try {
                // When isRendaVanServer() is true, nothing is copied, validated or saved.
                if (accountEntity.isRendaVanServer()) {
                    return
                }

                val iState = incomingState.value
                val hostAuthRecv = accountRepository.getOrCreateHostAuthRecv(accountEntity)
                val incomingFlags = iState.securityType.flags
                // 0x40 marks an automatically detected IMAP prefix
                val normalIncomingFlags = if (iState.autoImapPrefix) {
                    incomingFlags or 0x40
                } else {
                    incomingFlags
                }
                hostAuthRecv.setDomain(iState.imapPrefix)
                hostAuthRecv.setLogin(iState.loginId, iState.password)
                // The incoming protocol string comes from the account's protocol type, while the
                // outgoing side below always uses SMTP.
                hostAuthRecv.setConnection(
                    AccountProtocolType.getProtocolString(accountEntity.protocolType),
                    iState.serverAddress,
                    iState.port,
                    normalIncomingFlags
                )

                val oState = outgoingState.value

                val hostAuthSend = accountRepository.getOrCreateHostAuthSend(accountEntity)
                hostAuthSend.setPort(oState.port)
                hostAuthSend.setAddress(oState.serverAddress)
                hostAuthSend.setLoginId(oState.loginId)
                hostAuthSend.setPassword(oState.password)
                // Unlike the incoming side, no prefix flag is added to the outgoing security
                // flags.
                val outgoingFlags = oState.securityType.flags

                hostAuthSend.setConnection(
                    "SMTP",
                    oState.serverAddress,
                    oState.port,
                    outgoingFlags
                )

                // editAccount is reached only after both result codes below pass.
                val result = validateAccount(accountEntity)

                run {
                    val outgoingResultCode = result.outgoingResultCode
                    // The outgoing check passes only on -1. Any other code shows an error dialog
                    // and returns without saving, and a null code is reported as code 0.
                    if (outgoingResultCode == null || outgoingResultCode != -1) {
                        _errorDialog.value = ErrorDialogState.createState(MessagingException(outgoingResultCode ?: 0)).toError()
                        return
                    }
                }

                run {
                    val incomingResultCode = result.resultCode
                    // result codes 7 and -1 are both accepted
                    if (incomingResultCode == null || incomingResultCode != 7) {
                        if (incomingResultCode == null || incomingResultCode != -1) {
                            _errorDialog.value = ErrorDialogState.createState(MessagingException(incomingResultCode ?: 0)).toError()
                            return
                        }
                    }
                }

                // The validation result is written into the entity before the entity is passed to
                // editAccount with both host-auth records.
                accountEntity.updateValidate(result, false)

                editAccount(accountEntity, hostAuthRecv, hostAuthSend)
                // Only a fully successful save emits false here, so the error returns leave
                // _needSaved unchanged.
                _needSaved.emit(false)
            } finally {
                _progressDialog.value = ProgressDialogState.Done
            }
        }
    }
}
