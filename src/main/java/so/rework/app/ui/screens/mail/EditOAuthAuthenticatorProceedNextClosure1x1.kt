package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.interactor.account.AccountSetupValidateInteractor
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.exception.MessagingException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import so.rework.app.extension.updateValidate
import so.rework.app.ui.model.ErrorDialogState

/**
 * Validates the incoming settings of the account, then saves it. On validate failure, the error dialog is
 * opened via the authenticator's onError.
 */
internal class EditOAuthAuthenticatorProceedNextClosure1x1(
    private val account: AccountEntity,
    private val authenticator: EditOAuthAuthenticator,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val param = AccountSetupValidateInteractor.Param(
            account,
            AccountSetupValidateInteractor.Mode.Incoming,
            false,
        )
        // Validation runs on the IO dispatcher, and this resumes only after it returns.
        val result = withContext(
            Dispatchers.IO,
            EditOAuthAuthenticatorProceedNextResultClosure1x1x1(authenticator, param),
        )
        LogTimber.i("[ReauthDbg] proceedNext validate result code=${result.resultCode}")
        // Result codes 7 and -1 are treated as a passed validation; anything else shows the error dialog.
        if (result.resultCode != 7 && result.resultCode != -1) {
            LogTimber.w("[ReauthDbg] proceedNext validate FAILED code=${result.resultCode} → show error dialog")
            // A null result code becomes 0 for the exception. Nothing is saved on this path.
            authenticator.onError(ErrorDialogState.createState(MessagingException(result.resultCode ?: 0)).toError())
            return
        }
        // The validate result is applied to the account before saving, so the saved entity
        // includes it.
        account.updateValidate(result, false)
        // The receiving host auth is fetched or created first, so the edit always gets one.
        authenticator.editAccountInteractor.invoke(
            account,
            authenticator.accountRepository.getOrCreateHostAuthRecv(account),
            null,
        )
        LogTimber.i("[ReauthDbg] proceedNext validate ok → account saved (AuthError 배너는 이후 sync 성공 시 해제)")
    }
}
