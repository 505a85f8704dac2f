package so.rework.app.data.service.worker

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.service.imap.ImapCommandHandler
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import org.quartz.DisallowConcurrentExecution
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator

/** The scheduled IMAP round: sends each IMAP account's outbox and syncs its mail folders. */
@DisallowConcurrentExecution
class ImapScheduleWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        val factory = ServiceLocator
        factory.accountRepository.getAccounts()
            .filter { it.protocolType == AccountProtocolType.IMAP }
            .forEach { account ->
                try {
                    ImapCommandHandler(factory.context, account, factory).processPendingCommands(-1)
                } catch (e: Exception) {
                    LogTimber.tag("ImapScheduleWorker").e(e, "scheduled sync of ${account.emailAddress} failed")
                }
            }
    }
}
