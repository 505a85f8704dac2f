/*
 * Handles the delegate steps for Gmail accounts. It runs each kind's pending commands and, when
 * the sync completes, schedules the account's next round through the Gmail push job creator.
 */
package so.rework.app.data.service.worker.sync.delegate

import com.ninefolders.hd3.data.service.handler.SyncCommandHandler
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.http.CommandAlarm
import com.ninefolders.hd3.domain.manager.JobWorkerManager

/** Gmail accounts (no push): sync each kind, then schedule the account's next sync. */
class RouterSyncWorkDelegate(
    private val domainFactory: DomainFactory,
    private val jobWorkerManager: JobWorkerManager,
) : SyncWorkDelegate {
    override fun onSyncStarted(account: AccountEntity) = Unit

    override suspend fun syncWork(handler: SyncCommandHandler, account: AccountEntity, kind: Int, commandAlarm: CommandAlarm) {
        handler.processPendingCommands(kind)
    }

    override fun onSyncCompleted(account: AccountEntity) {
        // An interval of 30 minutes schedules 1800 seconds ahead. An interval of 0 or below falls
        // back to 15 minutes, which is 900 seconds.
        val minutes = account.syncInterval.takeIf { it > 0 } ?: DEFAULT_INTERVAL_MINUTES
        jobWorkerManager.getPushJobCreator(AccountProtocolType.GMAIL)
            .scheduleImapJob(minutes * 60, false, "after sync of ${account.emailAddress}")
    }

    private companion object {
        const val DEFAULT_INTERVAL_MINUTES = 15
    }
}
