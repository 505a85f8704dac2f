package so.rework.app.data.service.worker

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.service.imap.ImapCommandHandler
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import org.quartz.DisallowConcurrentExecution
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator

/**
 * The scheduled IMAP round: sends each IMAP account's outbox and syncs its mail folders, then arms the next round at the
 * shortest sync interval of the IMAP accounts (Never arms none), as [so.rework.app.data.service.worker.sync.delegate.RouterSyncWorkDelegate]
 * does for Gmail. Rounds still waiting are dropped first: this one does their work, and a message sent later arms its own again.
 */
@DisallowConcurrentExecution
class ImapScheduleWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        // Every other trigger of this job is unscheduled; the one now firing is kept.
        context?.scheduler?.getTriggersOfJob(context.jobDetail.key)
            ?.filter { it.key != context.trigger.key }
            ?.forEach { context.scheduler.unscheduleJob(it.key) }
        val factory = ServiceLocator
        val accounts = factory.accountRepository.getAccounts().filter { it.protocolType == AccountProtocolType.IMAP }
        // Each account has its own try, so one failing sync does not stop the rest.
        accounts.forEach { account ->
            try {
                ImapCommandHandler(factory.context, account, factory).processPendingCommands(-1)
            } catch (e: Exception) {
                LogTimber.tag("ImapScheduleWorker").e(e, "scheduled sync of ${account.emailAddress} failed")
            }
        }
        // Intervals of 0 or below (Never) are ignored. For 30, 15 and -1 the next round comes in
        // 15 minutes. With no positive interval, no round is armed.
        val minutes = accounts.map { it.syncInterval }.filter { it > 0 }.minOrNull() ?: return
        // The delay is passed in seconds: 15 minutes gives 900.
        factory.jobWorkerManager.imapPushJobCreator.scheduleImapJob(minutes * 60, false, "next round")
    }
}
