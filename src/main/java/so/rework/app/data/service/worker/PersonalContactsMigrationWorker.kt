/*
 * Migrates personal contacts for every stored account on the IO dispatcher, then clears the
 * migration-pending preference. An account that is not a personal protocol type, or any account
 * when the vendor supports neither CardDAV nor CalCardDAV, has contact sync enabled on its system
 * account and a folder refresh started right away. A personal account with DAV credentials is
 * checked against the compliance CalDAV and CardDAV configurations. It gets the same sync
 * enablement and refresh only when the check reports CardDAV support, and before that its extra
 * flags and connected DAV info are stored.
 */
package so.rework.app.data.service.worker

import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.api.imap.extension.toDavCredential
import com.ninefolders.hd3.domain.bridge.DavResourceManagerBridge
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.rework.foundation.model.appconfig.AppCalDAVConfiguration
import com.rework.foundation.model.calcarddav.DavValidateResult
import com.rework.foundation.model.calcarddav.SupportDavService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toBundle
import so.rework.app.extension.toConnectedDavInfo
import so.rework.app.extension.toExtraFlag

class PersonalContactsMigrationWorker: CoroutineWorker() {
    /**
     * The repositories and factory are lazy, so ServiceLocator is only queried when doWork first
     * uses them.
     */
    private val preferenceRepository: PreferenceRepository by lazy { ServiceLocator.preferenceRepository }
    private val accountRepository: AccountRepository by lazy { ServiceLocator.accountRepository }

    private val entryPointerFactory by lazy { ServiceLocator.syncEngineEntryPointFactory }

    override suspend fun doWork(context: JobExecutionContext?) {
        context ?: return
        val jobDetail = context.jobDetail
        val jobDataMap = jobDetail.jobDataMap
        val bundle = jobDataMap.toBundle()
        doWork(bundle)
    }

    suspend fun doWork(data: Bundle) = withContext(Dispatchers.IO) {
        LogTimber.d("Personal contacts migrations start >")

        val mComplianceManager = ServiceLocator.complianceManager
        for (account in accountRepository.getAccounts()) {
            // The vendor check is the same for every account. When both flags are false, every
            // account takes this branch and no DAV check runs at all.
            if ((!ServiceLocator.vendor.supportCardDav && !ServiceLocator.vendor.supportCalCardDav) ||
                !account.isPersonalProtocolType) {
                account.createSystemAccount().apply {
                    ServiceLocator.syncStateRepository.setIsSyncable(this, ContactsContract.AUTHORITY, true)
                    ServiceLocator.syncStateRepository.setSyncAutomatically(this, ContactsContract.AUTHORITY, true)
                }
                // The account is fetched again by id, so the entry point is built from the stored
                // record. If the record is missing, the refresh is skipped.
                accountRepository.getAccount(account.id)?.let { newAccount ->
                    val entryPointer = entryPointerFactory.create(newAccount)
                    entryPointer.startFolderRefresh()
                }
                continue
            }
            val davCredential = account.toDavCredential(ServiceLocator)
            // When there is no DAV credential, the account is skipped entirely. No flags change
            // and no sync is enabled.
            if (davCredential != null) {
                val cardDavConfig = mComplianceManager.getAppCardDavConfiguration()
                val calDAVConfig: AppCalDAVConfiguration = mComplianceManager.getAppCalDavConfiguration()
                val davResourceManager = DavResourceManagerBridge(ServiceLocator.createDavResourceManager(davCredential))
                try {
                    var checkValidate: DavValidateResult? = null
                    checkValidate = davResourceManager.checkSetting(calDAVConfig, cardDavConfig)
                    // Only the SupportCardDav and SupportCalDavAndCardDav results go on to
                    // migration. Any other result leaves the account unchanged.
                    if (checkValidate?.getSupportDavService() == SupportDavService.SupportCardDav ||
                        checkValidate?.getSupportDavService() == SupportDavService.SupportCalDavAndCardDav) {
                        // A bitwise OR keeps the existing flags and adds the ones derived from the
                        // check. For example, 0b0001 or 0b0100 gives 0b0101.
                        val extraFlags = account.extraFlags or checkValidate?.toExtraFlag()!!
                        accountRepository.updateExtraFlags(account, extraFlags)
                        val connectedDavInfo = checkValidate.toConnectedDavInfo()?.toJson()
                        // A null connected-DAV info is only logged. The flags updated above stay
                        // in place, and sync is still enabled below.
                        if (connectedDavInfo != null) {
                            accountRepository.updateConnectedDavInfo(account.id, connectedDavInfo)
                        } else {
                            Log.e("MigrationWorker", "ConnectedDavInfo is null.")
                        }
                        account.createSystemAccount().apply {
                            ServiceLocator.syncStateRepository.setIsSyncable(this, ContactsContract.AUTHORITY, true)
                            ServiceLocator.syncStateRepository.setSyncAutomatically(this, ContactsContract.AUTHORITY, true)
                        }
                        accountRepository.getAccount(account.id)?.let { newAccount ->
                            val entryPointer = entryPointerFactory.create(newAccount)
                            entryPointer.startFolderRefresh()
                        }
                    }
                } catch (e: Exception) {
                    LogTimber.wtf(e, "CardDav failed.")
                }
            }
        }
        // The preference is cleared even when some accounts failed inside the try. An exception
        // thrown outside the try ends the method before this line, so the flag stays set.
        preferenceRepository.setNeedMigrationPersonlContacts(false)
        LogTimber.d("Personal contacts migrations end >")
    }
}
