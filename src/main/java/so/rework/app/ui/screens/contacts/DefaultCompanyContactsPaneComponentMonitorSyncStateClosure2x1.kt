/*
 * Mirrors the current account's sync status into the component's syncing flag for as long as the
 * calling coroutine keeps collecting.
 */
package so.rework.app.ui.screens.contacts

import com.ninefolders.hd3.domain.model.SyncLoading
import kotlinx.coroutines.CoroutineScope

internal class DefaultCompanyContactsPaneComponentMonitorSyncStateClosure2x1(
    private val component: DefaultCompanyContactsPaneComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If there is no current account, nothing is collected and the flag keeps its previous
        // value.
        val account = component.currentAccount.value ?: return
        // The flag is true only while the status equals Start, and any other status clears it.
        component.appStateManager.isSyncing(account, 3).collect { sync ->
            component._isSyncing.value = sync.status == SyncLoading.Start
            // Each emission is printed, so a log line appears for every status change.
            println("syncState [Contacts] : $sync")
        }
    }
}
