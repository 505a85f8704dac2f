// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): reads which sync steps a sync request asks for from its extras.
package com.ninefolders.hd3.data.manager

import android.os.Bundle
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.SyncCommandManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class SyncCommandManagerImpl(private val factory: DomainFactory) : SyncCommandManager {

    private val syncStatus = ConcurrentHashMap<Long, Int>()
    private val urgencyStop = AtomicBoolean(false)

    override fun willBeProcessingTypes(isInitSync: Boolean, params: Bundle): List<Int> {
        val types = ArrayList<Int>()
        val pushOnly = params.getBoolean("__push_only__")
        val folderSync = params.getBoolean("extra_folder_sync") || params.getBoolean("EXTRA_FORCE_SYNC")
        if (isInitSync || folderSync) types.add(TYPE_FOLDER_SYNC)
        if (params.getBoolean("__pending_sync__")) types.add(TYPE_PENDING)
        val hasKind = params.containsKey("EXTRA_KIND_MAILBOX") || params.containsKey("EXTRA_MAILBOX_ID")
        if (isInitSync || hasKind || params.getBoolean("EXTRA_FORCE_SYNC") || (!pushOnly && types.isEmpty())) types.add(TYPE_SYNC_ITEMS)
        if (pushOnly) types.add(TYPE_PUSH)
        return types.distinct()
    }

    override fun hasPushOnly(types: List<Int>): Boolean = types.isNotEmpty() && types.all { it == TYPE_PUSH }

    override fun hasFolderSync(types: List<Int>): Boolean = TYPE_FOLDER_SYNC in types

    override fun hasSyncItems(types: List<Int>): Boolean = TYPE_SYNC_ITEMS in types || TYPE_PENDING in types

    override fun resetSyncStatus(accountId: Long) {
        syncStatus.remove(accountId)
    }

    fun setSyncStatus(accountId: Long, status: Int) {
        syncStatus[accountId] = status
    }

    fun getSyncStatus(accountId: Long): Int = syncStatus[accountId] ?: 0

    fun requestUrgencyStop() = urgencyStop.set(true)

    fun isUrgencyStop(): Boolean = urgencyStop.get()

    override fun resetUrgencyStop() = urgencyStop.set(false)

    companion object {
        const val TYPE_PUSH = 1
        const val TYPE_FOLDER_SYNC = 2
        const val TYPE_SYNC_ITEMS = 3
        const val TYPE_PENDING = 4
    }
}
