/*
 * Works out which folder key to read sync state for, publishes that state to the list component's
 * sync-state flow, and sets the list UI to Success unless the sync is still loading. It runs as a
 * suspend block on a coroutine scope. It reads the component's current account and selected
 * focused inbox at the moment it runs.
 */
package so.rework.app.ui.screens.mail.list

import com.ninefolders.hd3.domain.model.virtual.SyncStateStatus
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.UiState

internal class DefaultMailListComponentUpdateSyncStateClosure2(
    private val fId: Long,
    private val component: DefaultMailListComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val account = component._currentAccount.value
        // Gmail focused inbox tabs keep their own mailbox key for sync state
        val folderId = if (account.isGmail()) {
            val focusedInbox = component.selectedFocusedInbox()
            if (focusedInbox?.isGmail() == true) {
                focusedInbox.toMailboxKey(fId, account.id)
            } else {
                fId
            }
        } else {
            fId
        }

        val syncState = component.syncStateRepository.getSyncState(folderId)
        component._syncState.emit(syncState)

        // A Loading status leaves uiState unchanged; only a later run that sees another status
        // moves it to Success.
        if (syncState.status != SyncStateStatus.Loading) {
            component._uiState.emit(UiState.Success)
        }
    }
}
