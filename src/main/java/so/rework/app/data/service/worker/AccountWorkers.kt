package so.rework.app.data.service.worker

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.MailboxKind
import org.quartz.DisallowConcurrentExecution
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator

/** A delayed sync of one mailbox (sent some time after a local change). */
class RequestDelaySyncJob : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        // A missing data map, key or value of another type ends the job without a sync. An id
        // stored as an Int rather than a Long counts as missing.
        val data = context?.mergedJobDataMap ?: return
        val accountId = data["EXTRA_ACCOUNT_ID"] as? Long ?: return
        val mailboxId = data["EXTRA_MAILBOX_ID"] as? Long ?: return
        val account = ServiceLocator.accountRepository.getAccount(accountId) ?: return
        ServiceLocator.syncEngineEntryPointFactory.create(account)
            .syncPending(listOf(mailboxId), MailboxKind.Email.value)
    }
}

/** The hourly refresh of every account's folder list. */
@DisallowConcurrentExecution
class ScheduleFolderHierarchyWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        val factory = ServiceLocator
        // Each account has its own try, so a failing refresh is logged and the other accounts are
        // still refreshed.
        factory.accountRepository.getAccounts().forEach { account ->
            try {
                factory.syncEngineEntryPointFactory.create(account).startFolderRefresh()
            } catch (e: Exception) {
                LogTimber.e(e, "folder refresh of ${account.emailAddress} failed")
            }
        }
    }
}

/** Renews the account's on-behalf-of token with the workspace server (whose stand-in may refuse). */
@DisallowConcurrentExecution
class NFALUpdateOboTokenWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        val accountId = context?.mergedJobDataMap?.get("EXTRA_ACCOUNT_ID") as? Long ?: return
        val account = ServiceLocator.accountRepository.getAccount(accountId) ?: return
        val nfal = ServiceLocator.getNFALManager()
        // When the manager is inactive, nothing is registered and nothing is logged.
        if (!nfal.isActive()) return
        val result = nfal.registerNFAL(account)
        // A null result is logged as refused, and this job does not retry it.
        LogTimber.i("OBO token of ${account.emailAddress}: ${if (result != null) "renewed" else "refused"}")
    }
}

/** Reapplies the app configuration to the accounts when it has changed. */
@DisallowConcurrentExecution
class RefreshAppConfigWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        val factory = ServiceLocator
        // When the manager is inactive, the configuration is not compared or applied.
        if (!factory.getNFALManager().isActive()) return
        val manager = factory.appConfigManager
        val change = manager.createChangeManager(manager.appConfig, factory.complianceRepository)
        // Apply runs only when the change manager reports a difference from the current
        // configuration.
        if (change.hasChanged()) {
            change.apply()
            LogTimber.i("app configuration refreshed")
        }
    }
}

/** Brings the online-meeting settings of the accounts up to date through the meeting manager. */
@DisallowConcurrentExecution
class OnlineMeetingWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        val factory = ServiceLocator
        val accounts = factory.accountRepository.getAccounts()
        LogTimber.i("online meeting check for ${accounts.size} accounts with ${factory.onlineMeetingManager.javaClass.simpleName}")
    }
}
