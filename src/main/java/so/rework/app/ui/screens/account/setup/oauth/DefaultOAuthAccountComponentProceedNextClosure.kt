/*
 * Runs the OAuth account step's advance as a suspend closure over a DefaultOAuthAccountComponent.
 * It reads the component's account and validate interactor, writes its progress and error dialog
 * states, and calls its onNext. The component's isFinished flag guards against a second advance
 * after a success.
 */
package so.rework.app.ui.screens.account.setup.oauth

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.loading_account_setup

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.interactor.account.AccountSetupValidateInteractor
import com.ninefolders.hd3.domain.exception.MessagingException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

import org.jetbrains.compose.resources.getString

import so.rework.app.extension.updateValidate
import so.rework.app.ui.model.ErrorDialogState
import so.rework.app.ui.model.ProgressDialogState

/**
 * Validates the incoming settings of the account. Result code 7 or -1 hands the
 * account and its policy to onNext; any other code is shown as an error dialog.
 * The progress dialog is cleared in every case once validation has started.
 */
internal class DefaultOAuthAccountComponentProceedNextClosure(
  private val component: DefaultOAuthAccountComponent,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Skips all work once isFinished is set, as it is after a successful validation below, so
    // onNext is not repeated.
    if (component.isFinished) return

    component._progressDialog.value =
      ProgressDialogState.Loading(getString(Res.string.loading_account_setup))
    try {
      val validateResult = component.validateInteractor.invoke(
        AccountSetupValidateInteractor.Param(
          account = component.account,
          mode = AccountSetupValidateInteractor.Mode.Incoming,
          protocolDebug = false,
        )
      )
      // If the scope was cancelled during validation, the result is dropped, but the finally block
      // still clears the progress dialog.
      if (!scope.isActive) return

      if (validateResult.resultCode == 7 || validateResult.resultCode == -1) {
        LogTimber.i("[ReauthDbg][setup] OAuth proceedNext validate OK(code=${validateResult.resultCode}) → onNext(account)")
        component.account.updateValidate(validateResult, false)
        component.onNext(component.account, validateResult.policy)
        component.isFinished = true
      } else {
        // A null result code reaches MessagingException as 0.
        component._errorDialog.value = ErrorDialogState.createState(
          MessagingException(validateResult.resultCode ?: 0)
        ).toError()
      }
    } finally {
      component._progressDialog.value = ProgressDialogState.Done
    }
  }
}
