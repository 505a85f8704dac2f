/*
 * Syncs, on each wake-up, the accounts that `BasePushJobWorker` put in `PushState` for one
 * protocol. It reads a snapshot of the watched account ids, skips ids with no stored account, and
 * runs the pending commands for each of the rest.
 */
package so.rework.app.data.service.worker.push

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.service.imap.ImapCommandHandler
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import org.quartz.DisallowConcurrentExecution
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator
import so.rework.app.data.service.worker.CoroutineWorker

/** Wakes push up: syncs the accounts of one protocol that are under push. */
abstract class BasePushWakeUpWorker(private val protocolType: Int) : CoroutineWorker() {

    override suspend fun doWork(context: JobExecutionContext?) {
        val factory = ServiceLocator
        PushState.watchedAccounts(protocolType).forEach { accountId ->
            val account = factory.accountRepository.getAccount(accountId) ?: return@forEach
            // A failing account is logged, and the loop goes on with the remaining accounts.
            try {
                ImapCommandHandler(factory.context, account, factory).processPendingCommands(-1)
            } catch (e: Exception) {
                LogTimber.e(e, "push wake-up sync of ${account.emailAddress} failed")
            }
        }
    }

    /**
     * Quartz runs no two executions of this job definition at once.
     */
    @DisallowConcurrentExecution
    class ImapWakeUp : BasePushWakeUpWorker(AccountProtocolType.IMAP)
}
