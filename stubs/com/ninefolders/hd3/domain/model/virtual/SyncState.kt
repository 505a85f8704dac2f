// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/** Sync state of a folder: [syncStatus] 0 when idle, [syncTime] of the last sync (0 = never). */
data class SyncState(
    val folderId: Long = -1L,
    val status: SyncStateStatus = SyncStateStatus.Idle,
    val loadMoreStatus: SyncStateStatus = SyncStateStatus.Idle,
    val syncStatus: Int = 0,
    val syncTime: Long = 0L,
    val initSyncing: Boolean = false,
    val uiLastSyncResult: Int = 0,
    val earliestDate: Long = 0L,
    val reachedEndItems: Boolean = false,
    val isOnlineSearching: Boolean = false,
)
