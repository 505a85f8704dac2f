/*
 * Runs as a periodic Quartz job that does nothing unless the NFAL manager reports it is active. It
 * loads the NFAL accounts and picks as master the first one whose owner key is not positive. If no
 * master exists, it stops there. It provisions the master when a workspace id is found, then
 * refreshes mailbox quota for every account id. Provisioning and the quota update each have their
 * own try/catch, so a provisioning failure does not stop the quota update. The outer catch covers
 * the account lookup and workspace id steps.
 */
package so.rework.app.data.service.worker

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.interactor.interactors.UpdateMailboxQuotaInteractor
import com.ninefolders.hd3.domain.manager.LicenseManager
import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.repository.AccountRepository
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toBundle

@StabilityInferred(parameters = 0)
class SchedulePollingDataWorker : CoroutineWorker() {
    private val accountRepo: AccountRepository by lazy { ServiceLocator.accountRepository }
    private val nfalManager: NFALManager by lazy { ServiceLocator.nfalManager }
    private val licenseManager: LicenseManager by lazy { ServiceLocator.licenseManager }

    override suspend fun doWork(context: JobExecutionContext?) {
        if (context == null) return

        val jobDetail = context.jobDetail
        val jobDataMap = jobDetail.jobDataMap
        val params = jobDataMap.toBundle()

        // Hands the job data, turned into a Bundle, to the overload below that does the work.
        doWork(params)
    }

    private suspend fun doWork(params: Bundle) {
        if (!nfalManager.isActive()) {
            return
        }

        val TAG = "SchedulePollingDataWorker"
        LogTimber.tag(TAG).v("doWork")

        val allAccounts = arrayListOf<AccountEntity>()
        try {
            // Get all NFAL accounts from the DB
            val nfalAccounts = accountRepo.findNFALAccounts()
            allAccounts += nfalAccounts

            // The master account is the one not owned by another account
            val master = allAccounts.firstOrNull { it.ownerAccountKey <= 0 }
            if (master == null) {
                return
            }

            // Provision only when a workspace id is known
            var workspaceId = licenseManager.currentWorkspaceId
            // Falls back to the workspace id in the stored NFAL token when the license manager has
            // none.
            if (workspaceId == null) {
                val token = nfalManager.workspaceRepository.nfalToken
                workspaceId = token?.workspaceId?.toInt()
            }
            // The workspace id only decides whether provisioning runs. It is not passed to
            // provisioning(), which gets only the master account.
            if (workspaceId != null) {
                try {
                    nfalManager.provisioning(master)
                } catch (e: Exception) {
                    LogTimber.wtf(e)
                }
            }

            try {
                val useCase = UpdateMailboxQuotaInteractor(ServiceLocator)
                // Uses every account id in the repository, not just the NFAL accounts found above.
                val accountIds = accountRepo.getAccountIds()
                useCase.invoke(accountIds)
            } catch (e: Exception) {
                LogTimber.tag("mailbox-usages").wtf(e)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogTimber.e("SchedulePollingDataWorker ${e.message}")

        }
    }
}
