// Stand-in for the maker's core library (com.ninefolders.hd3.data.service.handler): the Exchange sync engine. No Exchange server is reached here: it keeps the run and ping state the workers ask about.
package com.ninefolders.hd3.data.service.handler

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.service.IEngineService
import java.util.concurrent.ConcurrentHashMap

class SyncEngineServiceHandler(private val factory: DomainFactory) : IEngineService {
    private val running = ConcurrentHashMap.newKeySet<String>()
    private val pingDueAt = ConcurrentHashMap<Long, Long>()
    private val pingUsesPush = ConcurrentHashMap<Long, Boolean>()

    @Volatile
    var isUrgencyStopped: Boolean = false
        private set

    @Volatile
    var isPushSyncMethod: Boolean = true
        private set

    fun isRunningSync(account: String): Boolean = account in running

    fun onStartRunningSync(account: String) {
        running += account
    }

    fun onEndRunningSync(account: String) {
        running -= account
    }

    fun delayRequestPing(account: AccountEntity, delayMs: Long) {
        pingDueAt[account.id] = System.currentTimeMillis() + delayMs
    }

    fun delayRequestPing(account: AccountEntity, now: Boolean) {
        pingDueAt[account.id] = if (now) System.currentTimeMillis() else System.currentTimeMillis() + DEFAULT_PING_DELAY_MS
    }

    fun pingDueAt(accountId: Long): Long? = pingDueAt[accountId]

    fun modifyPing(account: AccountEntity, useFcm: Boolean) {
        pingUsesPush[account.id] = useFcm
    }

    fun onActionChangeSyncMethod(push: Boolean) {
        isPushSyncMethod = push
    }

    fun urgencyStop(stop: Boolean) {
        isUrgencyStopped = stop
        if (stop) running.clear()
    }

    override fun nxBatchFetchBody(accountId: Long, messages: List<*>) {
    }

    companion object {
        const val DEFAULT_PING_DELAY_MS = 15 * 60 * 1000L
    }
}
