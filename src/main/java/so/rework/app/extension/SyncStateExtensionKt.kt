/*
 * Composable helpers that pick the text for an empty list, showing a waiting-for-sync message
 * instead while the folder's sync is still pending.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.wait_for_sync
import app.rendavan.desktop.desktop.generated.resources.wait_for_sync_title

import com.ninefolders.hd3.domain.model.virtual.SyncState

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.model.ListEmptyState

@Composable
fun SyncState.emptyTitle(emptyState: ListEmptyState, folderName: String): String {
    // Sync counts as pending when the status is nonzero, no sync time is recorded, or an initial
    // sync is running, and only if the empty state enables showSyncing.
    val waitForSync = emptyState.showSyncing && (syncStatus != 0 || syncTime == 0L || initSyncing)

    return if (waitForSync) {
        stringResource(Res.string.wait_for_sync_title, folderName)
    } else {
        stringResource(resource = emptyState.title, folderName)
    }
}

@Composable
fun SyncState.emptySummary(showSyncing: Boolean, default: String): String {
    // Uses the same pending test as emptyTitle but takes the flag directly. When sync is not
    // pending, the caller's default is returned as is.
    val waitForSync = showSyncing && (syncStatus != 0 || syncTime == 0L || initSyncing)

    return if (waitForSync) {
        stringResource(Res.string.wait_for_sync)
    } else {
        default
    }
}
