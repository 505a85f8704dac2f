// Stand-in for the maker's core library (com.ninefolders.hd3.data.service.handler): the Exchange sync engine. No Exchange server is reached here: it keeps the run and ping state the workers ask about.
package com.ninefolders.hd3.data.service.handler

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.http.CommandAlarm
import com.ninefolders.hd3.domain.service.IEngineService
import java.util.concurrent.ConcurrentHashMap

class SyncEngineServiceHandler(private val factory: DomainFactory) : IEngineService, EngineInterface {
    private val running = ConcurrentHashMap.newKeySet<String>()
    private val pingDueAt = ConcurrentHashMap<Long, Long>()
    private val pingUsesPush = ConcurrentHashMap<Long, Boolean>()
    private val lastSync = ConcurrentHashMap<Pair<Long, Int>, Long>()
    private val alarms = ConcurrentHashMap<Any, Long>()

    override val sendMailAction: SendMailAction = object : SendMailAction {
        override fun sendPendingMail(account: AccountEntity): Int = 0
    }

    override val syncComplete: SyncComplete = object : SyncComplete {
        override fun onSyncComplete(account: AccountEntity, mailboxKind: Int, sentMails: Int) {
            lastSync[account.id to mailboxKind] = System.currentTimeMillis()
        }
    }

    override val urgencyAction: UrgencyAction = object : UrgencyAction {
        override fun isUrgencyStopped(): Boolean = this@SyncEngineServiceHandler.isUrgencyStopped
    }

    override val commandAlarm: CommandAlarm = object : CommandAlarm {
        override fun setAlarm(tag: Any, timeoutMillis: Long) {
            alarms[tag] = System.currentTimeMillis() + timeoutMillis
        }

        override fun cancelAlarm(tag: Any) {
            alarms.remove(tag)
        }
    }

    fun lastSyncTime(accountId: Long, mailboxKind: Int): Long? = lastSync[accountId to mailboxKind]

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

    override fun delayRequestPing(account: AccountEntity, delayMs: Long) {
        pingDueAt[account.id] = System.currentTimeMillis() + delayMs
    }

    override fun delayRequestPing(account: AccountEntity, now: Boolean) {
        pingDueAt[account.id] = if (now) System.currentTimeMillis() else System.currentTimeMillis() + DEFAULT_PING_DELAY_MS
    }

    fun pingDueAt(accountId: Long): Long? = pingDueAt[accountId]

    override fun modifyPing(account: AccountEntity, useFcm: Boolean) {
        pingUsesPush[account.id] = useFcm
    }

    override fun onActionChangeSyncMethod(push: Boolean) {
        isPushSyncMethod = push
    }

    override fun urgencyStop(stop: Boolean) {
        isUrgencyStopped = stop
        if (stop) running.clear()
    }

    override fun nxBatchFetchBody(accountId: Long, messages: List<*>) {
    }

    companion object {
        const val DEFAULT_PING_DELAY_MS = 15 * 60 * 1000L
    }
}
