/*
 * Callable suspend object run in a caller-supplied coroutine scope: it builds an
 * authentication-failed dialog, suspends on the sync error component's dialog component until the
 * user answers, and only on Ok launches a follow-up coroutine. The follow-up is launched, not
 * awaited, so invoke returns as soon as it is started.
 */
package so.rework.app.ui.screens.mail

import androidx.compose.ui.graphics.Color

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.alert_circle_1
import app.rendavan.desktop.desktop.generated.resources.authentication_failed_message
import app.rendavan.desktop.desktop.generated.resources.authentication_failed_title
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.desktop.generated.resources.verify

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString

import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.view.dialog.PasswordFieldDialogView

// Shows the authentication-failed dialog and, on confirmation, starts either re-authentication
// (OAuth) or a retry with the entered password.
internal class SyncErrorComponentNotifySyncErrorClosure2(
    private val useOAuth: Boolean,
    private val account: AccountEntity,
    private val syncErrorComponent: SyncErrorComponent,
    private val hostAuthRecv: HostAuthEntity,
    private val hostAuthSend: HostAuthEntity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (useOAuth) {
            val logoIcon = DrawableValue(resource = Res.drawable.alert_circle_1, tint = Color(0xFFFD4C45))
            val title = StringValue(rawString = getString(Res.string.authentication_failed_title))
            // A null email address is passed to the message format as an empty string, so the
            // dialog still shows.
            val message =
                StringValue(rawString = getString(Res.string.authentication_failed_message, account.emailAddress ?: ""))
            val dialogInfo = DialogInfo(
                title = title,
                message = message,
                icon = logoIcon,
                positive = Res.string.verify,
            )
            LogTimber.i("[ReauthDbg] showing auth-failed dialog (useOAuth=true, awaiting user, account=${account.emailAddress})")
            // Suspends here until the user acts on the dialog; nothing below runs before that.
            val dialogResult = syncErrorComponent.dialogComponent.showUserActionDialogAndWait(dialogInfo)
            LogTimber.i("[ReauthDbg] auth-failed dialog result=$dialogResult (useOAuth=true, account=${account.emailAddress})")
            // Any result other than Ok ends the closure with no further action.
            if (dialogResult == DialogUserAction.Ok) {
                // Runs in the same scope as a separate coroutine, so a failure or delay in it does
                // not hold up this invoke call.
                scope.launch(block = SyncErrorComponentNotifySyncErrorClosure2x1(syncErrorComponent))
            }
        } else {
            // This same instance is shown in the dialog and later handed to the follow-up
            // coroutine, so the password the user types is read from it there.
            val passwordField = PasswordFieldDialogView()
            val logoIcon = DrawableValue(resource = Res.drawable.alert_circle_1, tint = Color(0xFFFD4C45))
            val title = StringValue(rawString = getString(Res.string.authentication_failed_title))
            val message =
                StringValue(rawString = getString(Res.string.authentication_failed_message, account.emailAddress ?: ""))
            // Unlike the OAuth branch, this dialog cannot be dismissed and its positive action is
            // Ok.
            val dialogInfo = DialogInfo(
                title = title,
                message = message,
                icon = logoIcon,
                positive = Res.string.ok,
                cancelable = false,
                additionalView = passwordField
            )
            val dialogResult = syncErrorComponent.dialogComponent.showUserActionDialogAndWait(dialogInfo)
            if (dialogResult == DialogUserAction.Ok) {
                // Both host auth entities and the account go to the retry along with the password
                // field.
                scope.launch(
                    block = SyncErrorComponentNotifySyncErrorClosure2x2(
                        syncErrorComponent, passwordField, hostAuthRecv, hostAuthSend, account
                    )
                )
            }
        }
    }
}
