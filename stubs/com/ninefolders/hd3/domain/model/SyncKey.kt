// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

object SyncKey {
    const val INITIAL = "0"

    fun isInitialSyncKey(syncKey: String?): Boolean = syncKey.isNullOrEmpty() || syncKey == INITIAL
}
