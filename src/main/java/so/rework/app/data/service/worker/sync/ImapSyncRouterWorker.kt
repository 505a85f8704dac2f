/*
 * Runs as a Quartz job that performs one IMAP sync pass for the account whose id comes from the
 * job's data map. The map becomes a Bundle, the account is loaded, the IMAP service is resumed and
 * an ImapCommandHandler is built for it. The handler optionally syncs folders first and then
 * processes pending commands for the requested mailbox kind.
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

/**
 * Quartz will not run two instances of this job definition at the same time.
 */
@DisallowConcurrentExecution
class ImapSyncRouterWorker : CoroutineWorker() {

    override suspend fun doWork(context: JobExecutionContext?) {
        LogTimber.i("ImapSyncRouterWorker: doWork start")
        try {
            if (context == null) {
                LogTimber.i("ImapSyncRouterWorker: doWork context is null")
                return
            }
            val bundle = context.jobDetail.jobDataMap.toBundle()
            doWork(bundle)
        } finally {
            LogTimber.i("ImapSyncRouterWorker: doWork end")
        }
    }

    private suspend fun doWork(params: Bundle) {
        // Without an account id the run ends without logging anything.
        val acct = params.getString("EXTRA_ACCOUNT") ?: return
        val domain = ServiceLocator
        val context = domain.context
        val account = domain.accountRepository.getAccount(acct)
        if (account == null) {
            LogTimber.tag("ImapSyncRouterWorker").w("imapSync: could not load account [%s]", acct)
            return
        }
        try {
            ImapService.resumeSync()
            val commandHandler = ImapCommandHandler(context, account, domain)

            commandHandler.resetUrgencyStop()

            // An absent flag reads as false, so folder sync only happens when the flag is set to
            // true.
            val folderSync = params.getBoolean("extra_folder_sync")
            // -1 when no mailbox kind was requested
            val kind = if (params.containsKey("EXTRA_KIND_MAILBOX")) {
                params.getInt("EXTRA_KIND_MAILBOX")
            } else {
                -1
            }

            if (folderSync) {
                commandHandler.folderSync()
            }
            commandHandler.processPendingCommands(kind)
        } catch (e: Exception) {
            LogTimber.tag("ImapSyncRouterWorker").wtf(e, "[end] doWork error [%s] #2\n", acct)
        }
    }
}
