/*
 * Runs the Next step of basic account setup as a suspend function object that is invoked with a
 * coroutine scope and works on its owner's shared state. It shows a loading dialog and copies the
 * entered email, password and login id onto the owner's account. It auto-detects server settings
 * on the IO dispatcher when they are missing, and falls back to manual setup if detection finds
 * nothing. It then fills default ports, validates the account and either shows an error, routes to
 * the expired screen or passes the validated account on. The progress dialog is set to Done on
 * every exit path.
 */
package so.rework.app.ui.screens.account.setup.basic

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.loading_account_setup
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.platform.cypher.toSecureString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import so.rework.app.extension.updateValidate
import so.rework.app.ui.model.ErrorDialogState
import so.rework.app.ui.model.ProgressDialogState

internal class DefaultBasicAccountComponentOnNextClosure(
    private val owner: DefaultBasicAccountComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        owner._progressDialog.value = ProgressDialogState.Loading(
            getString(Res.string.loading_account_setup)
        )

        try {
            owner.accountRepository.getOrCreateHostAuthRecv(owner.account).also {
                it.protocol = owner.serverType.protocolType
            }
            val emailAddress = owner.uiState.value.emailAddress
            val password = owner.uiState.value.password
            // A blank login id falls back to the email address, so an empty field logs in with the
            // typed address.
            val loginId = owner.uiState.value.loginId.ifBlank { emailAddress }

            owner.account.emailAddress = emailAddress
            owner.account.protocolType = AccountProtocolType.getProtocolType(owner.serverType.protocolType)

            // IMAP needs both receive and send settings, so either one missing triggers detection;
            // other protocols only need receive settings.
            val shouldAutoDetect = when {
                owner.serverType.isImap() && (owner.account.hostAuthRecv == null || owner.account.hostAuthSend == null) -> true
                owner.account.hostAuthRecv == null -> true
                else -> false
            }

            if (shouldAutoDetect) {
                val autoDetectResult = withContext(
                    Dispatchers.IO,
                    DefaultBasicAccountComponentOnNextAutoDetectResultClosure1x1(owner, emailAddress, password)
                )

                // Detection counts as found if either side is set; both fields are then
                // overwritten, so a side that was not detected becomes null.
                if (autoDetectResult?.hostAuth != null || autoDetectResult?.sendAuth != null) {
                    owner.account.hostAuthRecv = autoDetectResult?.hostAuth
                    owner.account.hostAuthSend = autoDetectResult?.sendAuth
                } else {
                    owner.onManual()
                    // Returning inside try still runs the finally block, so the loading dialog
                    // closes before manual setup shows.
                    return
                }
            }

            owner.account.hostAuthRecv?.password = password.toSecureString()
            owner.account.hostAuthSend?.password = password.toSecureString()

            // Fill in a default port from the security flags when none is set
            owner.account.hostAuthRecv?.apply {
                this.loginId = loginId

                if (protocol == "imap" && port == -1 && port == -1) {
                    // Bit 1 is tested before bit 2, so flags = 3 gives 993, while flags = 2 or 0
                    // both give 143.
                    if (flags and 1 != 0) {
                        port = 993
                    } else if (flags and 2 != 0) {
                        port = 143
                    } else {
                        port = 143
                    }
                }
            }

            owner.account.hostAuthSend?.apply {
                this.loginId = loginId

                if (protocol == "smtp" && port == -1) {
                    // Same order for sending: flags = 3 gives 465, flags = 2 gives 587, flags = 0
                    // gives 25.
                    if (flags and 1 != 0) {
                        port = 465
                    } else if (flags and 2 != 0) {
                        port = 587
                    } else {
                        port = 25
                    }
                }
            }

            val result = owner.validateAccount(owner.account)
            // If the scope is no longer active when validation returns, no dialog or navigation
            // happens.
            if (scope.isActive) {
                // Codes 7, -1, 129 and null pass this check; any other code becomes an error
                // dialog, with null mapped to 0 only for the exception.
                if (result.resultCode != 7 &&
                    result.resultCode != -1 &&
                    result.resultCode != 129
                ) {
                    owner._errorDialog.emit(
                        ErrorDialogState.createState(
                            MessagingException(
                                result.resultCode ?: 0,
                                "",
                                owner.account.emailAddress
                            )
                        ).toError()
                    )
                    return
                }
                if (result.resultCode == 129) {
                    owner.appRouter.showExpired()
                    return
                }
                // Only codes 7, -1 or null reach here; the result is applied to the account before
                // the account and policy go to onNext.
                owner.account.updateValidate(result, false)
                owner.onNext(owner.account, result.policy)
            }
        } finally {
            owner._progressDialog.value = ProgressDialogState.Done
        }
    }
}
