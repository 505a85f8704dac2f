/*
 * Closure run from the password dialog that passes the entered password and the account's host
 * auths to SyncErrorComponent.submitImap.
 */
package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.screens.base.view.dialog.PasswordFieldDialogView

/**
 * Submits the password entered in the dialog for the account's host auths.
 */
internal class SyncErrorComponentNotifySyncErrorClosure2x2(
    private val component: SyncErrorComponent,
    private val additionalView: PasswordFieldDialogView,
    private val hostAuthRecv: HostAuthEntity?,
    private val hostAuthSend: HostAuthEntity?,
    private val account: AccountEntity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The host auths are held as nullable but submitImap requires non-null ones; the
        // assertions throw NullPointerException if either is missing.
        component.submitImap(additionalView, hostAuthRecv!!, hostAuthSend!!, account)
    }
}
