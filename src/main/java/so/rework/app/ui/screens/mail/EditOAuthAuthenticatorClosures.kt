/*
 * Suspend functions that take a CoroutineScope, each doing one step of editing an OAuth account:
 * signing the account in, validating it through the authenticator, and reporting a failure as an
 * error dialog. Each uses only the values given to its constructor and ignores the scope.
 */
package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.data.interactor.account.AccountSetupValidateInteractor
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.model.ValidateResult
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.manager.oauth.OAuthBase
import so.rework.app.ui.model.ErrorDialogState

/** Runs the token sign-in of [oauth] for [account] (off the main thread). */
internal class EditOAuthAuthenticatorProcessOAuthClosure2(
    private val oauth: OAuthBase,
    private val account: AccountEntity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        oauth.authenticate(account)
    }
}

/** Checks the incoming server of the signed-in account. */
internal class EditOAuthAuthenticatorProceedNextResultClosure1x1x1(
    private val authenticator: EditOAuthAuthenticator,
    private val param: AccountSetupValidateInteractor.Param,
) : suspend (CoroutineScope) -> ValidateResult {
    /**
     * Returns the interactor's result unchanged, so any exception it throws reaches the caller.
     */
    override suspend fun invoke(scope: CoroutineScope): ValidateResult = authenticator.validateInteractor(param)
}

/** Turns a sign-in failure into the error dialog. */
internal class EditOAuthAuthenticatorShowErrorDialogClosure(
    private val error: MessagingException?,
    private val authenticator: EditOAuthAuthenticator,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null error is replaced by an unspecified MessagingException, so onError always gets a
        // dialog state.
        val exception = error ?: MessagingException(MessagingException.UNSPECIFIED_EXCEPTION)
        authenticator.onError(ErrorDialogState.createState(exception).toError())
    }
}
