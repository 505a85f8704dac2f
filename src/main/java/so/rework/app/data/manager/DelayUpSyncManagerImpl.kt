/*
 * Debounces up-syncs. Each request adds its account to a pending set and restarts one shared
 * timer. When delayMillis pass with no new request, flush empties the set and runs syncPending for
 * each account in it.
 */
package so.rework.app.data.manager

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.DelayUpSyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Gathers local changes (read, flag, move…) per account and pushes them to the server once the user
 * pauses for [delayMillis], so that a burst of changes makes one up-sync.
 */
class DelayUpSyncManagerImpl(
    private val domainFactory: DomainFactory,
    private val delayMillis: Long = 3_000L,
) : DelayUpSyncManager {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val pending = LinkedHashSet<Long>()
    private var timer: Job? = null

    override fun requestUpSync(accountId: Long) {
        synchronized(pending) {
            pending.add(accountId)
            // Cancelling the old timer restarts the wait. With the 3 s default, requests at 0, 1
            // and 2 s lead to a single flush at about 5 s.
            timer?.cancel()
            timer = scope.launch {
                delay(delayMillis)
                flush()
            }
        }
    }

    override suspend fun flush() {
        val accounts = synchronized(pending) {
            // Copying and clearing the set under the lock lets new requests collect for the next
            // round while this one syncs.
            pending.toList().also { pending.clear() }
        }
        accounts.forEach { accountId ->
            val account = domainFactory.accountRepository.getAccount(accountId) ?: return@forEach
            try {
                domainFactory.syncEngineEntryPointFactory.create(account).syncPending()
            } catch (e: Exception) {
                LogTimber.e(e, "up-sync of account $accountId failed")
            }
        }
    }

    override fun pendingAccountIds(): Set<Long> = synchronized(pending) { pending.toSet() }
}
