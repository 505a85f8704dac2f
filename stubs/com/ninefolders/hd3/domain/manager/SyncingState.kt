// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.SyncingState): whether an account's folders of one kind are syncing, as AppStateManager.isSyncing reports it.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.SyncLoading

data class SyncingState(
    val accountId: Long,
    val mailboxKind: Int,
    val status: SyncLoading,
)
