// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.SyncCommandManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import android.os.Bundle

interface SyncCommandManager {
    fun willBeProcessingTypes(isInitSync: Boolean, params: Bundle): List<Int>
    fun hasPushOnly(types: List<Int>): Boolean
    fun hasFolderSync(types: List<Int>): Boolean
    fun hasSyncItems(types: List<Int>): Boolean
    fun resetSyncStatus(accountId: Long)
    fun resetUrgencyStop()
}
