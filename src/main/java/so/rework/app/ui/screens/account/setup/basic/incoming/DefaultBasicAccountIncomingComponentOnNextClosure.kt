/*
 * Runs the "next" step of incoming-server setup as a suspend function that takes a coroutine
 * scope. It shows a loading dialog and writes the form's email address, protocol, login and
 * connection settings into the component's account and its receive host auth, then validates the
 * account. Depending on the result code, it advances through component.onNext, routes to the
 * expired screen, or emits an error dialog. The closure directly changes the component's shared
 * account and dialog state, and its finally block resets the progress dialog even when validation
 * throws.
 */
package so.rework.app.ui.screens.account.setup.basic.incoming

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.loading_account_setup
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.platform.cypher.toSecureString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.jetbrains.compose.resources.getString
import so.rework.app.extension.updateValidate
import so.rework.app.ui.model.ErrorDialogState
import so.rework.app.ui.model.ProgressDialogState

internal class DefaultBasicAccountIncomingComponentOnNextClosure(
    private val component: DefaultBasicAccountIncomingComponent,
    private val uiState: BasicAccountIncomingComponent.UiState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component._progressDialog.value = ProgressDialogState.Loading(
            title = getString(Res.string.loading_account_setup)
        )

        try {
            // 연결 설정을 만든다.
            val localStoreType = uiState.serverType
            // Getting or creating the receive host auth guarantees there is an object to fill
            // before validation reads the account.
            val hostAuthRecv = component.accountRepository.getOrCreateHostAuthRecv(component.account)

            // 연결 설정.
            val securityType = uiState.securityType

            component.account.emailAddress = uiState.emailAddress
            component.account.protocolType = AccountProtocolType.getProtocolType(localStoreType.protocolType)
            // Starts from the security type's flags and ORs in 0x40 only when autoImapPrefix is
            // on. For example, flags 0x01 become 0x41, and flags that already carry that bit stay
            // unchanged.
            val securityFlags = run {
                var flags = securityType.flags
                if (uiState.autoImapPrefix) {
                    flags = securityType.flags or 0x40
                }

                flags
            }

            hostAuthRecv.domain = uiState.imapPrefix
            hostAuthRecv.setLogin(uiState.loginId, uiState.password.toSecureString())
            hostAuthRecv.setConnection(
                localStoreType.protocolType,
                uiState.serverAddress,
                uiState.port,
                securityFlags
            )

            val result = component.validateAccount(component.account)

            // The outcome is applied only while the scope is still active, so a cancelled setup
            // neither navigates nor shows an error. The finally block still clears the progress
            // dialog.
            if (scope.isActive) {
                when (result.resultCode) {
                    // result codes that let the setup continue
                    7, -1 -> {
                        component.account.updateValidate(result, false)
                        // For IMAP, the same login and password are also copied onto the send host
                        // auth, so the outgoing settings start with the incoming credentials.
                        if (localStoreType.isImap()) {
                            val incomingAuthentication =
                                component.accountRepository.getOrCreateHostAuthSend(component.account)
                            incomingAuthentication.setLogin(
                                uiState.loginId,
                                uiState.password.toSecureString()
                            )
                        }
                        component.onNext(component.account, result.policy)
                    }

                    // This code skips onNext and updateValidate and hands control to the app
                    // router instead.
                    129 -> {
                        component.appRouter.showExpired()
                    }

                    else -> {
                        // A null result code becomes 0 in the exception, which also carries the
                        // account's email address.
                        val errorState =
                            ErrorDialogState.createState(
                                MessagingException(
                                    result.resultCode ?: 0,
                                    "",
                                    component.account.emailAddress
                                )
                            )
                        component._errorDialog.emit(errorState.toError())
                    }
                }
            }
        } finally {
            component._progressDialog.value = ProgressDialogState.Done
        }
    }
}
