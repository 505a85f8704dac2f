/*
 * Pairs each sync error with its account. It also declares a dialog component that exposes these
 * pairs as a flow, with a dismiss callback and per-item action and dismiss hooks.
 */
package so.rework.app.ui.screens.base

import com.ninefolders.hd3.domain.manager.SyncError
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.flow.StateFlow

data class AccountSyncError(val account: Account, val error: SyncError)

interface ErrorDialogComponent {
    val onDismiss: () -> Unit
    val errorItems: StateFlow<List<AccountSyncError>>

    fun onActionItem(item: SyncError)

    fun onDismissItem(item: SyncError)
}
