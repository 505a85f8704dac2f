/*
 * Runs the "next" step of outgoing-server setup. It shows a loading dialog and fills the account's
 * send host auth with the form's port, address, credentials and security flags. It then validates
 * the whole account and, judged by the outgoing result code, either advances through
 * component.onNext or sets an error dialog. The finally block resets the progress dialog to Done
 * whether validation succeeds, fails or throws.
 */
package so.rework.app.ui.screens.account.setup.basic.outgoing

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.loading_account_setup
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.platform.cypher.toSecureString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.jetbrains.compose.resources.getString
import so.rework.app.extension.updateValidate
import so.rework.app.ui.model.ErrorDialogState
import so.rework.app.ui.model.ProgressDialogState

internal class DefaultBasicAccountOutgoingComponentOnNextClosure(
    private val component: DefaultBasicAccountOutgoingComponent,
    private val uiState: BasicAccountOutgoingComponent.UiState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component._progressDialog.value = ProgressDialogState.Loading(
            title = getString(Res.string.loading_account_setup)
        )

        try {
            // 연결 설정을 만든다.
            val protocolType = uiState.protocolType
            val hostAuthSend = component.accountRepository.getOrCreateHostAuthSend(component.account)

            // 연결 설정.
            hostAuthSend.port = uiState.port
            hostAuthSend.address = uiState.serverAddress
            hostAuthSend.loginId = uiState.loginId
            hostAuthSend.password = uiState.password.toSecureString()

            hostAuthSend.setConnection(
                protocolType,
                uiState.serverAddress,
                uiState.port,
                uiState.securityType.flags
            )

            // The fields above are assigned directly in every case. setLogin is applied on top of
            // them only when the form says sign-in is required.
            if (uiState.requireSignIn) {
                hostAuthSend.setLogin(uiState.loginId, uiState.password.toSecureString())
            }

            val result = component.validateAccount(component.account)
            // After validation, nothing is applied if the scope was cancelled. This matches the
            // incoming step.
            if (scope.isActive) {
                // The branch keys on outgoingResultCode, not resultCode, so a failure on the
                // incoming side alone does not stop this step.
                when (result.outgoingResultCode) {
                    // result codes that let the setup continue
                    7, -1 -> {
                        component.account.updateValidate(result, false)
                        component.onNext(component.account, result.policy)
                    }

                    else -> {
                        // The error code falls back from outgoingResultCode to resultCode, then to
                        // 0. For example, a null outgoing code with resultCode 5 gives 5.
                        val errorState = ErrorDialogState.createState(
                            MessagingException(result.outgoingResultCode ?: result.resultCode ?: 0)
                        )
                        component._errorDialog.value = errorState.toError()
                    }
                }
            }
        } finally {
            component._progressDialog.value = ProgressDialogState.Done
        }
    }
}
