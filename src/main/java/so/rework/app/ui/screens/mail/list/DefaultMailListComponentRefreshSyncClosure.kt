/*
 * Refreshes the current folder for the list component. For folder type 52 it reloads the scheduled
 * list and updates that folder's sync state. Any other folder gets a sync request from a new
 * interactor for the current account, which carries the selected focused-inbox tab. The mailbox
 * quota refresh runs after either branch.
 */
package so.rework.app.ui.screens.mail.list

import com.ninefolders.hd3.data.interactor.sync.SyncRequestInteractor
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator

internal class DefaultMailListComponentRefreshSyncClosure(
    private val currentFolder: Folder,
    private val component: DefaultMailListComponent,
    private val currentAccount: Account
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // scheduled-send folder
        if (currentFolder.type == 52) {
            component.loadScheduleSendList()
            component.updateSyncState(currentFolder.id)
        } else {
            // The interactor is built on each refresh, from the component's sync-state and mailbox
            // repositories plus the shared message and account repositories.
            val manager = SyncRequestInteractor(
                repository = component.syncStateRepository,
                mailboxRepository = component.mailboxRepository,
                messageRepository = ServiceLocator.messageRepository,
                accountRepository = ServiceLocator.accountRepository,
                account = currentAccount
            )

            manager.invoke(
                folderId = currentFolder.id,
                searchFlags = 1,
                focusedInbox = component.selectedFocusedInbox(),
            )
        }
        // If the sync throws, the exception propagates and this line is skipped.
        component.onRefreshMailboxQuota()
    }
}
