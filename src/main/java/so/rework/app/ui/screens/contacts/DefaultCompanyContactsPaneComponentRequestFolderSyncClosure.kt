/*
 * Builds a sync-request interactor for one account from the repositories held by the service
 * locator, then asks it to sync a single folder.
 */
package so.rework.app.ui.screens.contacts

import com.ninefolders.hd3.data.interactor.sync.SyncRequestInteractor
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

internal class DefaultCompanyContactsPaneComponentRequestFolderSyncClosure(
    private val account: Account,
    private val folderId: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A new interactor is created on every call and is bound to this account only.
        val syncRequestInteractor = SyncRequestInteractor(
            ServiceLocator.syncStateRepository,
            ServiceLocator.mailboxRepository,
            ServiceLocator.messageRepository,
            ServiceLocator.accountRepository,
            account
        )
        // The value 3 passed here is the same one the sync-state monitor passes to isSyncing.
        syncRequestInteractor(folderId, 3)
    }
}
