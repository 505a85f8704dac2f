/*
 * Runs the save action of the account migration server settings screen as a suspend function over
 * a component whose dialog and input state it reads and writes. It shows a loading dialog and
 * snapshots the entered email, password, server, security type and port into migration parameters.
 * It then builds a new account with receive host settings and validates it on the IO dispatcher.
 * An accepted result code leads to creating the migration and launching a follow-up block. A
 * rejected code or a thrown creation error sets an error dialog instead, and the progress dialog
 * is reset on every exit from the try.
 */
package so.rework.app.ui.screens.settings.accounts.migration

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.failed_to_email_migration_description
import app.rendavan.desktop.desktop.generated.resources.failed_to_email_migration_title
import app.rendavan.desktop.desktop.generated.resources.loading

import com.ninefolders.hd3.data.interactor.account.AccountSetupValidateInteractor
import com.ninefolders.hd3.data.interactor.emailmigration.CreateEmailMigrationInteractor
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.platform.cypher.toSecureString
import com.rework.foundation.model.migration.EmailSecurityType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.AppError
import so.rework.app.ui.model.ErrorDialogState
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.model.StringValue

/**
 * Implements a suspend function type, so an instance can be passed wherever a suspend block taking
 * a CoroutineScope is expected.
 */
internal class DefaultAccountMigrationServerSettingComponentOnSaveClosure(
    private val component: DefaultAccountMigrationServerSettingComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Unqualified names such as port, accountRepository and coroutineScope resolve against the
        // component, and this inside the block means the component.
        with(component) {
            // Set before the try so the loading dialog stays up through validation and creation
            // until the finally block clears it.
            _progressDialog.value =
                ProgressDialogState.Loading(
                    title = getString(Res.string.loading),
                )

            try {
                // Values are read once, so later edits during validation do not change what is
                // validated or migrated.
                val emailAddress = this.emailAddress.value
                val password = this.password.value
                val serverAddress = this.serverAddress.value
                val securityType = this.securityType.value
                val param = CreateEmailMigrationInteractor.Param(
                    email = emailAddress,
                    password = password,
                    serverAddress = serverAddress,
                    securityType = when (securityType) {
                        SecurityType.None -> EmailSecurityType.None
                        SecurityType.SSL, SecurityType.SSLAcceptAll -> EmailSecurityType.Ssl
                        SecurityType.StartTLS, SecurityType.StartTLSAcceptAll -> EmailSecurityType.StartTls
                    },
                    port = port.value,
                )

                // validate before create migration

                val newAccount = accountRepository.createEmptyAccount()
                val hostAddRecv = accountRepository.getOrCreateHostAuthRecv(newAccount)

                // Update HostAuthRecv with the entered values
                val mixValue = this.securityType.value.flags
                // Must precede setConnection, which derives the protocol string from this field.
                newAccount.protocolType = 1

                // The host settings get a secure string, while param keeps the plain password for
                // the migration request.
                hostAddRecv.setLogin(param.email, param.password.toSecureString())
                hostAddRecv.setConnection(
                    AccountProtocolType.getProtocolString(newAccount.protocolType),
                    param.serverAddress, param.port, mixValue)

                // validate settings
                val domainFactory: DomainFactory = ServiceLocator

                val interactor = AccountSetupValidateInteractor(domainFactory)
                // Suspends until validation finishes on the IO dispatcher.
                val validateResult = withContext(
                    Dispatchers.IO,
                    DefaultAccountMigrationServerSettingComponentOnSaveResultClosure1x1(interactor, newAccount),
                )
                val resultCode = validateResult.resultCode

                // only result codes 7 and -1 let the migration go on
                if (resultCode != 7 && resultCode != -1) {
                    // A null code also fails the check above and maps to MessagingException(0).
                    // For example, a code of 3 sets this dialog and returns, and the finally block
                    // still clears progress.
                    val errorState = ErrorDialogState.createState(MessagingException(resultCode ?: 0))
                    _errorDialog.value = errorState.toError()
                    return
                }

                // create the migration
                val createMigrationInteractor = CreateEmailMigrationInteractor(
                    nfalManager = ServiceLocator.nfalManager
                )

                // Any thrown failure becomes a failed Result and leads to the generic failure
                // dialog rather than propagating.
                val result = runCatching {
                    createMigrationInteractor(param)
                }

                if (result.isSuccess) {
                    // Runs on the component's own scope without waiting, so progress is marked
                    // done right after the launch.
                    coroutineScope.launch(
                        block = DefaultAccountMigrationServerSettingComponentOnSaveClosure1x1(component)
                    )

                } else {
                    _errorDialog.value = AppError(
                        title = StringValue(Res.string.failed_to_email_migration_title),
                        message = StringValue(Res.string.failed_to_email_migration_description),
                    )
                }

            } finally {
                _progressDialog.value = ProgressDialogState.Done
            }
        }
    }
}
