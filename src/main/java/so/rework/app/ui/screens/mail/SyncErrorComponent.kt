/*
 * Handles a sync error by re-authenticating the account. notifySyncError reloads the account and
 * its receive and send host auths, then hands them to a closure that runs on the main dispatcher.
 * OAuth accounts go through the shared EditOAuthAuthenticator; for the password path, submitImap
 * checks the entered password behind a loading indicator. The interactors and the authenticator
 * are created once per component and reached by the closure classes through internal members, and
 * the results come back through onError and onSuccess.
 */
package so.rework.app.ui.screens.mail

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.loading_verify_account
import app.rendavan.desktop.desktop.generated.resources.verifying_your_account

import com.ninefolders.hd3.data.interactor.account.AccountSetupValidateInteractor
import com.ninefolders.hd3.data.interactor.account.EditAccountInteractor
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.AccountRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.AppError
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.base.view.dialog.PasswordFieldDialogView
import so.rework.app.ui.windows.AppRouter

/**
 * Starts re-authentication of [currentAccount] after a sync error:
 * OAuth accounts go through [EditOAuthAuthenticator], other accounts
 * are asked for their password, which is then verified in [submitImap].
 */
class SyncErrorComponent(
    private val appRouter: AppRouter,
    private val coroutineScope: CoroutineScope,
    private val currentAccount: Account,
    internal val dialogComponent: UserActionDialogComponent,
    private val progressBehaviorComponent: ProgressBehaviorComponent,
    private val accountRepository: AccountRepository,
    internal val onError: suspend (AppError) -> Unit,
    internal val onSuccess: (() -> Unit),
) {

    /**
     * Both interactors are built from ServiceLocator and shared with oAuthAuthenticator. They must
     * stay declared above it, because property initializers run in declaration order and a later
     * declaration would still be null when the authenticator is constructed.
     */
    internal val editAccountInteractor = EditAccountInteractor(ServiceLocator)
    internal val validateInteractor = AccountSetupValidateInteractor(ServiceLocator)

    /**
     * One authenticator per component, holding the same callbacks, so the OAuth and password paths
     * report through the same onError and onSuccess.
     */
    internal val oAuthAuthenticator = EditOAuthAuthenticator(
        appRouter,
        coroutineScope,
        currentAccount,
        progressBehaviorComponent,
        accountRepository,
        editAccountInteractor,
        validateInteractor,
        onError,
        onSuccess,
    )

    suspend fun notifySyncError() {
        // If the account no longer exists in the repository, the method returns quietly: no dialog
        // is shown and onError is not called.
        val account = accountRepository.getAccount(currentAccount.id) ?: return
        // Both host auths are loaded before switching to the main dispatcher, so the repository
        // work stays on the caller's context.
        val hostAuthRecv = accountRepository.getOrCreateHostAuthRecv(account)
        val hostAuthSend = accountRepository.getOrCreateHostAuthSend(account)
        // Only the receive host auth's type decides the path, whatever the send side uses.
        val useOAuth = hostAuthRecv.isOAuthType
        // The closure gets the flag, the reloaded entity and both host auths, so the
        // main-dispatcher step needs no further repository reads.
        withContext(
            Dispatchers.Main,
            SyncErrorComponentNotifySyncErrorClosure2(useOAuth, account, this, hostAuthRecv, hostAuthSend),
        )
    }

    /**
     * Verifies the password entered in [additionalView] behind a loading indicator;
     * an empty password is ignored.
     */
    internal suspend fun submitImap(
        additionalView: PasswordFieldDialogView,
        hostAuthRecv: HostAuthEntity,
        hostAuthSend: HostAuthEntity,
        account: AccountEntity
    ) {
        val password = additionalView.editText.value
        // With an empty field nothing happens: no progress indicator, no callback, and the dialog
        // keeps its state.
        if (password.isNotEmpty()) {
            val message = getString(Res.string.verifying_your_account)
            val title = getString(Res.string.loading_verify_account)
            progressBehaviorComponent.loading(
                title,
                message
            ) {
                // The password is read once above and passed in, so verification uses the value
                // present at submit time. The qualified this is needed because a bare this inside
                // the lambda may not refer to this component.
                SyncErrorComponentSubmitImapClosure2(
                    hostAuthRecv,
                    password,
                    hostAuthSend,
                    account,
                    this@SyncErrorComponent,
                ).invoke()
            }
        }
    }
}
