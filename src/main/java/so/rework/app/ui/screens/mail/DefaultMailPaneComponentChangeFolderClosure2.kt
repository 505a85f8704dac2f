/*
 * Suspending callback that navigates the mail pane's contents to the given folder by copying the
 * current navigation configuration.
 */
package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class DefaultMailPaneComponentChangeFolderClosure2(private val component: DefaultMailPaneComponent, private val account: AtomicReference<Account?>, private val folder: Folder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.contentsNavigation.navigate {
            // The account is read only when this runs, and conversation is set to null so no
            // conversation stays selected after the switch.
            it.copy(account = account.get(), folder = folder, conversation = null)
        }
    }
}
