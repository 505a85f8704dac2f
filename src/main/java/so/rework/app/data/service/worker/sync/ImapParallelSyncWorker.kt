/*
 * Runs a Quartz job that syncs one kind of mailbox for an IMAP account and stops that account's
 * push job while it runs. The private doWork loads the account, calls pushStop, then
 * ImapService.resumeSync, and then ImapCommandHandler.processCommands with the mailbox kind from
 * the job data. Only kind 1 schedules the push job again. DisallowConcurrentExecution keeps two
 * runs of the same job detail from overlapping.
 */
package so.rework.app.data.service.worker.sync

import android.os.Bundle

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.service.imap.ImapCommandHandler
import com.ninefolders.hd3.data.service.imap.ImapService

import org.quartz.DisallowConcurrentExecution
import org.quartz.JobExecutionContext

import so.rework.app.data.ServiceLocator
import so.rework.app.data.service.worker.CoroutineWorker
import so.rework.app.extension.toBundle

private const val TAG = "ImapParallelSyncWorker"

@DisallowConcurrentExecution
class ImapParallelSyncWorker : CoroutineWorker() {

    override suspend fun doWork(context: JobExecutionContext?) {
        if (context == null) return LogTimber.i("$TAG: doWork context is null")

        val dataMap = context.jobDetail.jobDataMap.toBundle()
        doWork(dataMap)
    }

    private suspend fun doWork(params: Bundle) {
        val acct = params.getString("EXTRA_ACCOUNT") ?: return
        val domainFactory = ServiceLocator
        val context = domainFactory.context
        val accountRepository = domainFactory.accountRepository

        val account = accountRepository.getAccount(acct)

        if (account == null) {
            LogTimber.tag(TAG).w("imapSync: could not load account [%s]", acct)
            return
        }

        LogTimber.i("$TAG: doWork start [%s]", account.emailAddress)

        val jobWorkerManager = ServiceLocator.jobWorkerManager
        // This call is outside the try, so an exception thrown here is not caught by this method.
        jobWorkerManager.imapPushJobCreator.pushStop(account.id)

        try {
            ImapService.resumeSync()

            val syncCommandHandler = ImapCommandHandler(context, account, domainFactory)
            // Bundle.getInt returns 0 when the key is absent, so a job without a kind is synced as
            // kind 0.
            val mailboxKind = params.getInt("EXTRA_KIND_MAILBOX")
            syncCommandHandler.processCommands(mailboxKind)
            // Mailbox kind 1 restarts the push job once the sync is done
            if (mailboxKind == 1) {
                // Scheduling is reached only when processCommands returns normally. After an
                // exception, or for any other kind, this method leaves the push job stopped.
                jobWorkerManager.imapPushJobCreator.scheduleImapJob(-1, true, "Sync finished")
            }
        } catch (e: Exception) {
            LogTimber.tag(TAG).wtf(e, "[end] doWork error [%s] #2\n", acct)
        } finally {
            LogTimber.i("$TAG: doWork end [%s]", account.emailAddress)
        }
    }
}
