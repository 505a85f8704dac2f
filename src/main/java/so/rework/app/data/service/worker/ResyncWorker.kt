/*
 * Resyncs one account as a Quartz job: it reads the account address and a comma-separated list of
 * folder kinds from the job data, stops the job engine while the data for those folders is wiped,
 * then restarts it. After that it sends a resync-done notice and queues a user-initiated sync for
 * each kind. A missing context, address, account or email ends the job early.
 */
package so.rework.app.data.service.worker

import androidx.compose.runtime.internal.StabilityInferred
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import org.quartz.DisallowConcurrentExecution
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toBundle

@DisallowConcurrentExecution
@StabilityInferred(parameters = 0)
class ResyncWorker : CoroutineWorker() {
    private val accountRepository by lazy { ServiceLocator.accountRepository }
    private val wipeDataRepository by lazy { ServiceLocator.wipeDataRepository }
    private val mailboxRepository by lazy { ServiceLocator.mailboxRepository }
    private val appChangeNotifier by lazy { ServiceLocator.appChangeNotifier }

    override suspend fun doWork(context: JobExecutionContext?) {
        if (context == null) return
        val jobData = context.jobDetail.jobDataMap
        val TAG = "ResyncWorker"
        LogTimber.tag(TAG).w(">>> Resync started")

        val args = jobData.toBundle()
        val address = args.getString("EXTRA_ACCOUNT") ?: return
        val account = accountRepository.getAccount(address)
        val email = account?.emailAddress
        if (account == null || email.isNullOrEmpty()) {
            LogTimber.tag(TAG).w("RendaVan's account not found.")
            return
        }

        val folderKinds = args.getString("EXTRA_FOLDER_KINDS")
        // For example, "1,3" becomes [1, 3]. If the extra is missing or any piece is not a number,
        // this throws before the engine is stopped.
        val folders = folderKinds!!.split(",").map { kind -> Integer.parseInt(kind) }.toIntArray()
        val jobWorkerManager = ServiceLocator.jobWorkerManager
        jobWorkerManager.killEngine()

        try {
            wipeDataRepository.complianceWipe(
                account.id, email, account.accountManagerType, folders, null
            )
        } catch (e: Exception) {
            // A failed wipe is logged and swallowed, so the notice and the syncs below still run.
            LogTimber.wtf(e)
        } finally {
            // This sits in finally, so the engine is restarted even when the wipe throws.
            jobWorkerManager.resumeEngine()
        }

        appChangeNotifier.notifyResyncDone(account.id)
        syncItems(account, folders)
        LogTimber.tag(TAG).w("<<< Resync ended")
    }

    private fun syncItems(account: AccountEntity, folderKinds: IntArray) {
        val syncServiceManager = ServiceLocator.syncServiceManager

        for (kind in folderKinds) {
            syncServiceManager.requestSyncItem(account, kind, "SYNC_FROM_USER")
        }

        // One pending-sync run follows all the per-kind requests, so it starts after they are all
        // queued.
        syncServiceManager.syncPending(account)
    }
}
