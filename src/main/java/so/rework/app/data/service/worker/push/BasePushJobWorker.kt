/*
 * Keeps `PushState` in line with the push commands for one protocol. A start puts every account of
 * that protocol under watch (by its mailbox of type 0) and syncs it at once. A stop removes the
 * whole protocol. A stop-if-need removes only the given mailboxes. `BasePushWakeUpWorker` later
 * reads the same `PushState` to choose which accounts to sync.
 */
package so.rework.app.data.service.worker.push

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.service.handler.ACTION_PUSH_START
import com.ninefolders.hd3.data.service.handler.ACTION_PUSH_STOP
import com.ninefolders.hd3.data.service.handler.ACTION_PUSH_STOP_IF_NEED
import com.ninefolders.hd3.data.service.imap.ImapCommandHandler
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import java.util.concurrent.ConcurrentHashMap
import org.quartz.DisallowConcurrentExecution
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator
import so.rework.app.data.service.worker.CoroutineWorker

/**
 * Starts and stops push for the accounts of one protocol. Push is kept as the set of accounts watched;
 * each wake-up ([BasePushWakeUpWorker]) syncs the watched accounts.
 */
abstract class BasePushJobWorker(private val protocolType: Int) : CoroutineWorker() {

    override suspend fun doWork(context: JobExecutionContext?) {
        // This reads the job's own data map, not the merged one, so values placed on the trigger
        // are ignored here.
        val data = context?.jobDetail?.jobDataMap ?: return
        when (data.getString("EXTRA_ACTION")) {
            ACTION_PUSH_START -> start()
            ACTION_PUSH_STOP -> PushState.stop(protocolType)
            ACTION_PUSH_STOP_IF_NEED -> {
                // For example, "[3, 5]" gives 3 and 5. A missing value becomes "", which parses to
                // no ids, so nothing is removed.
                val mailboxIds = data.getString("EXTRA_MAILBOXES").orEmpty()
                    .trim('[', ']').split(',').mapNotNull { it.trim().toLongOrNull() }
                PushState.stopMailboxes(protocolType, mailboxIds)
            }
            else -> LogTimber.w("push: unknown action ${data.getString("EXTRA_ACTION")}")
        }
    }

    private suspend fun start() {
        val factory = ServiceLocator
        factory.accountRepository.getAccounts()
            .filter { it.protocolType == protocolType }
            .forEach { account ->
                val inbox = factory.mailboxRepository.getMailboxByAccountIdAndType(account.id, 0) ?: return@forEach
                // Watching comes before the sync, so an account whose first sync fails stays
                // watched and is retried at the next wake-up.
                PushState.watch(protocolType, account.id, inbox.id)
                try {
                    ImapCommandHandler(factory.context, account, factory).processPendingCommands(-1)
                } catch (e: Exception) {
                    LogTimber.e(e, "push start sync of ${account.emailAddress} failed")
                }
            }
    }

    /**
     * Quartz runs no two executions of this job definition at once, and the annotation sits on
     * this concrete class.
     */
    @DisallowConcurrentExecution
    class ImapPush : BasePushJobWorker(AccountProtocolType.IMAP)
}

/** Accounts and mailboxes under push, by protocol. */
object PushState {
    /**
     * Maps protocol type to account id to the set of watched mailbox ids. Concurrent maps are used
     * because push start, stop and wake-up jobs can touch this from different threads.
     */
    private val watched = ConcurrentHashMap<Int, ConcurrentHashMap<Long, MutableSet<Long>>>()

    fun watch(protocolType: Int, accountId: Long, mailboxId: Long) {
        watched.getOrPut(protocolType) { ConcurrentHashMap() }
            .getOrPut(accountId) { ConcurrentHashMap.newKeySet() }
            .add(mailboxId)
    }

    fun stop(protocolType: Int) {
        watched.remove(protocolType)
    }

    fun stopMailboxes(protocolType: Int, mailboxIds: Collection<Long>) {
        // Ids are removed from every account of the protocol. An account left with no mailboxes is
        // then dropped, so later wake-ups no longer sync it.
        val accounts = watched[protocolType] ?: return
        accounts.values.forEach { it.removeAll(mailboxIds.toSet()) }
        accounts.entries.removeIf { it.value.isEmpty() }
    }

    /**
     * Returns a copy, so callers iterate a fixed set even while jobs change the watch.
     */
    fun watchedAccounts(protocolType: Int): Set<Long> = watched[protocolType]?.keys?.toSet().orEmpty()
}
