// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.DelayUpSyncManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

interface DelayUpSyncManager {
    fun requestUpSync(accountId: Long)
    suspend fun flush()
    fun pendingAccountIds(): Set<Long>
}
