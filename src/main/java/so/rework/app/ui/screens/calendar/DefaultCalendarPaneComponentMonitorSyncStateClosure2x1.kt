/*
 * Mirrors the current account's sync notifications into the component's _isSyncing flag. Repeats
 * of the same notification are dropped and bursts are debounced by 150 ms. Start maps to true and
 * any other status maps to false.
 */
package so.rework.app.ui.screens.calendar

import com.ninefolders.hd3.domain.model.SyncLoading
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

// ─── SyncState UI Monitor ─────────────────────────────────────────────────────

internal class DefaultCalendarPaneComponentMonitorSyncStateClosure2x1(
    private val component: DefaultCalendarPaneComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If no account is selected yet, this returns at once and never subscribes.
        val account = component.currentAccount.value ?: return
        component.appStateManager
            .isSyncing(account, 2)
            .distinctUntilChanged()
            .debounce(150L)
            .collect { notification ->
                // Only publish actual changes of the syncing flag
                val isSyncing = notification.status == SyncLoading.Start
                // Two different non-Start notifications both map to false, so this check stops the
                // second one from rewriting the flag and logging again.
                if (component._isSyncing.value != isSyncing) {
                    component._isSyncing.value = isSyncing
                    println("syncState [Calendar] : $notification")
                }
            }
    }
}
