/*
 * Runs a one-off calendar migration over every stored account and then clears the preference that
 * asks for it. Each account gets a new calendar sync interval. It is then either turned over to
 * Android's calendar sync straight away, or first probed over DAV when the vendor supports
 * CalDAV/CardDAV and the account is a personal protocol type. A successful probe stores the
 * server's DAV flags and connection info before sync is turned on. Each path ends with a folder
 * refresh through the sync engine.
 */
package so.rework.app.data.service.worker

import android.os.Bundle
import android.provider.CalendarContract
import android.util.Log
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.api.imap.extension.toDavCredential
import com.ninefolders.hd3.domain.bridge.DavResourceManagerBridge
import com.rework.foundation.model.calcarddav.SupportDavService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toBundle
import so.rework.app.extension.toConnectedDavInfo
import so.rework.app.extension.toExtraFlag

class CalendarMigrationWorker : CoroutineWorker() {
    private val preferenceRepository by lazy { ServiceLocator.preferenceRepository }
    private val accountRepository by lazy { ServiceLocator.accountRepository }
    private val entryPointerFactory by lazy { ServiceLocator.syncEngineEntryPointFactory }

    override suspend fun doWork(context: JobExecutionContext?) {
        // A missing Quartz context ends the job silently; otherwise the job data is passed on as a
        // Bundle.
        context ?: return

        val jobDataMap = context.jobDetail.jobDataMap
        doWork(jobDataMap.toBundle())
    }

    suspend fun doWork(data: Bundle) = withContext(Dispatchers.IO) {
        val mComplianceManager = ServiceLocator.complianceManager

        val accounts = accountRepository.getAccounts()
        for (account in accounts) {
            // This runs before the branch, so every account gets the new interval, including ones
            // later skipped or failing.
            accountRepository.updateCalendarSyncInterval(account.id, 5)

            // Only personal protocol accounts on vendors that support CalDAV/CardDAV reach the DAV
            // probe below.
            if (!ServiceLocator.vendor.supportCalCardDav || !account.isPersonalProtocolType) {
                val acc = account.createSystemAccount()
                // Marks the account's system account as syncable and auto-syncing for the calendar
                // provider authority.
                ServiceLocator.syncStateRepository
                    .setIsSyncable(acc, CalendarContract.AUTHORITY, true)
                ServiceLocator.syncStateRepository
                    .setSyncAutomatically(acc, CalendarContract.AUTHORITY, true)

                // Refresh folders.
                accountRepository.getAccount(account.id)?.let { accountEntity ->
                    entryPointerFactory.create(accountEntity).startFolderRefresh()
                }

                continue
            }

            // Without a DAV credential the account is skipped: no sync flags are set and no
            // refresh happens.
            val credential = account.toDavCredential(ServiceLocator)
                ?: continue

            val appCalDavConfiguration = mComplianceManager.getAppCalDavConfiguration()
            val davResourceManager =
                DavResourceManagerBridge(ServiceLocator.createDavResourceManager(credential))

            try {
                val checkResult = davResourceManager.checkSetting(appCalDavConfiguration, null)
                // A null result or CardDAV-only support skips the account. After this check,
                // checkResult is known to be non-null.
                if (checkResult?.supportDavService != SupportDavService.SupportCalDav &&
                    checkResult?.supportDavService != SupportDavService.SupportCalDavAndCardDav) continue
                // Combining with OR keeps the account's existing flag bits and adds the probed
                // ones.
                val newExtraFlag = account.extraFlags or checkResult.toExtraFlag()
                accountRepository.updateExtraFlags(account, newExtraFlag)

                val connectedDavInfo = checkResult.toConnectedDavInfo()?.toJson()
                if (connectedDavInfo != null) {
                    accountRepository.updateConnectedDavInfo(account.id, connectedDavInfo)
                } else {
                    // Missing connection info is only logged, and sync is still turned on below.
                    Log.e("MigrationWorker", "ConnectedDavInfo is null.")
                }

                val acc = account.createSystemAccount()
                ServiceLocator.syncStateRepository
                    .setIsSyncable(acc, CalendarContract.AUTHORITY, true)
                ServiceLocator.syncStateRepository
                    .setSyncAutomatically(acc, CalendarContract.AUTHORITY, true)

                // Refresh folders.
                accountRepository.getAccount(account.id)?.let { accountEntity ->
                    entryPointerFactory.create(accountEntity).startFolderRefresh()
                }
            } catch (e: Exception) {
                // Any failure in the probe or the updates is logged, and the loop moves on to the
                // next account.
                LogTimber.wtf(e, "CalDav/CardDav failed.")
            }
        }

        // The flag is cleared however many accounts were skipped or failed.
        preferenceRepository.setNeedMigrationCalendar(false)
    }
}
