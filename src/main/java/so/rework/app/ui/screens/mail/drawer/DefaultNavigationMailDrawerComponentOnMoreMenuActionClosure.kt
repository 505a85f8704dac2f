/*
 * Runs one action from the mail drawer's more-menu for one account. Collapse and expand all write
 * the folders' expand state, and create-new-folder opens the creation screen through the
 * component. Each of these returns at once, as do unknown ids after a debug check. Refresh is the
 * only branch that falls through, so only a refresh reaches the quota update for IMAP accounts.
 * Failures in that update are logged and not rethrown.
 */
package so.rework.app.ui.screens.mail.drawer

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.interactor.folder.UpdateFolderExpandInteractor
import com.ninefolders.hd3.data.interactor.sync.FolderRefreshInteractor
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.interactor.interactors.UpdateMailboxQuotaInteractor
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.MenuActionId

internal class DefaultNavigationMailDrawerComponentOnMoreMenuActionClosure(
    private val menuId: MenuActionId,
    private val account: Account,
    private val component: DefaultNavigationMailDrawerComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (menuId) {
            MenuActionId.CollapseAll -> {
                // The boolean is the expand state to store: false here, true for ExpandAll.
                UpdateFolderExpandInteractor(ServiceLocator.mailboxRepository).invoke(account, false)
                // Returning here skips the quota update that only a refresh should trigger.
                return
            }

            MenuActionId.ExpandAll -> {
                UpdateFolderExpandInteractor(ServiceLocator.mailboxRepository).invoke(account, true)
                return
            }

            MenuActionId.Refresh -> {
                // This branch has no return, so it continues to the IMAP quota update below.
                FolderRefreshInteractor(ServiceLocator.syncStateRepository).invoke(account)
            }

            MenuActionId.CreateNewFolder -> {
                // The root folder, built from the Gmail flag, is copied with this account's id so
                // the new folder is created under this account.
                component.showCreateFolder(Folder.rootFolder(account.isGmail()).copy(accountId = account.id))
                return
            }

            else -> {
                // Any other menu id is unexpected here; it is flagged for debugging and then
                // ignored.
                NPDebug.shouldNotBeHere()
                return
            }
        }

        // After a refresh, IMAP accounts also update their mailbox quota
        if (account.isImap()) {
            // Exceptions from the quota update are logged, not thrown to the caller, so the
            // refresh above is not reported as failed.
            try {
                UpdateMailboxQuotaInteractor(ServiceLocator)
                    .invoke(listOf(account.id))
            } catch (e: Exception) {
                LogTimber.tag("mailbox-usages").wtf(e)
            }
        }
    }
}
