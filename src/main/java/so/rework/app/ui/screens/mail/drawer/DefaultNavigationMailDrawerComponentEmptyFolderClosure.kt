/*
 * Asks the user to confirm emptying a folder and, after an Ok, empties it while a progress
 * indicator is shown. A dialog with the folder's name goes through the component, and the code
 * suspends until the user answers. The folder is then resolved into account and folder pairs: the
 * folder itself for one account, or the matching mailbox in each account for a combined folder.
 * Each non-null target is emptied in turn. Progress is announced before the work and hidden in a
 * finally block, so the shared progress flow always returns to Hide.
 */
package so.rework.app.ui.screens.mail.drawer

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.confirm_empty_folder_summary
import app.rendavan.desktop.desktop.generated.resources.confirm_empty_folder_title

import com.ninefolders.hd3.data.interactor.folder.EmptyFolderInteractor
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.status.UiFolderType

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.ShowUiProgress
import so.rework.app.ui.model.StringValue

internal class DefaultNavigationMailDrawerComponentEmptyFolderClosure(
    private val folder: Folder,
    private val component: DefaultNavigationMailDrawerComponent,
    private val accounts: List<Account>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val folderName = folder.name.orEmpty()
        val title = getString(Res.string.confirm_empty_folder_title, folderName)
        val dialogInfo = DialogInfo(
            StringValue(null, null, title),
            StringValue(
                null,
                null,
                getString(Res.string.confirm_empty_folder_summary, folderName),
            ),
        )
        // Suspends until the dialog is answered; anything other than Ok returns before progress is
        // shown or anything is emptied.
        val result = component.showUserActionDialogAndWait(dialogInfo)
        if (result != DialogUserAction.Ok) {
            return
        }

        component._showProgress.emit(ShowUiProgress.EmptyFolder)
        // A combined folder is emptied in every account that has a mailbox of the same type
        val targets = if (!folder.isCombinedAccount()) {
            // If no account matches the folder's accountId, the list is empty: the progress shows
            // and hides, but nothing is emptied.
            accounts
                .find { it.id == folder.accountId }
                ?.let { listOf(it to folder) }
                .orEmpty()
        } else {
            // Each account is paired with its mailbox of the folder's type, or null if it has
            // none, and nulls are skipped below. For example, three accounts where one lacks that
            // type give three pairs, of which two are emptied.
            accounts.map { account ->
                account to
                        component.mailboxRepository
                            .getMailboxByAccountIdAndType(
                                account.id,
                                UiFolderType.toMailboxType(folder.type),
                            )
                            ?.toUiMapper(component.stringManger)
            }
        }

        try {
            // Targets are emptied one after another, so an exception stops the rest, though the
            // finally block still hides the progress.
            targets.forEach { (account, targetFolder) ->
                targetFolder?.let {
                    EmptyFolderInteractor(account, ServiceLocator)
                        .invoke(it, false)
                }
            }
        } finally {
            component._showProgress.emit(ShowUiProgress.Hide)
        }
    }
}
