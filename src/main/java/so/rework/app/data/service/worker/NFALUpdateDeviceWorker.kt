/*
 * Runs a background job that re-registers this desktop client's device with the NFAL service and
 * then refreshes related workspace and mailbox state. The Quartz job data is turned into a Bundle.
 * The worker then picks the accounts to act on and resolves the old and new device ids. The first
 * account with a non-positive ownerAccountKey becomes the target for the chat, workspace,
 * provisioning, sender name, device registration, organization chart and quota steps. Most steps
 * have their own try/catch, so a failure is logged and the later steps still run; anything else
 * ends in the outer catch, which logs and stops.
 */
package so.rework.app.data.service.worker

import android.os.Bundle
import android.text.TextUtils
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.device.AppDevice
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.exception.NFALDuplicateDeviceIdException
import com.ninefolders.hd3.domain.exception.NFALException
import com.ninefolders.hd3.domain.exception.NFALWorkspaceCloseException
import com.ninefolders.hd3.domain.interactor.interactors.AiUserCheckInteractor
import com.ninefolders.hd3.domain.interactor.interactors.UpdateMailboxQuotaInteractor
import com.ninefolders.hd3.domain.interactor.interactors.rendavan.RefreshMailboxInfoInteractor
import com.ninefolders.hd3.domain.manager.AppDeviceIdManager
import com.ninefolders.hd3.domain.manager.AppNotificationManager
import com.ninefolders.hd3.domain.manager.FcmManager
import com.ninefolders.hd3.domain.manager.LicenseManager
import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.manager.OrganizationChartController
import com.ninefolders.hd3.domain.model.ProfilePhotoType
import com.ninefolders.hd3.domain.model.UpdateDevice
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.nfm.NFMVendor
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toBundle
import so.rework.app.system.OS
import so.rework.app.system.currentOs

/**
 * Every dependency is resolved lazily from ServiceLocator on first use, so building the worker
 * touches no services.
 */
class NFALUpdateDeviceWorker : CoroutineWorker() {
    private val fcmManager: FcmManager by lazy { ServiceLocator.fcmManager }
    private val accountRepo: AccountRepository by lazy { ServiceLocator.accountRepository }

    private val factory: ServiceLocator by lazy { ServiceLocator }
    private val nfalManager: NFALManager by lazy { ServiceLocator.nfalManager }
    private val chatAppManager: ChatAppManager by lazy { ServiceLocator.chatAppManager }
    private val appNotificationManager: AppNotificationManager by lazy { ServiceLocator.notificationManager }
    private val licenseManager: LicenseManager by lazy { ServiceLocator.licenseManager }
    private val appDeviceIdManager: AppDeviceIdManager by lazy { factory.appDeviceIdManager }
    private val organizationChartManager: OrganizationChartController by lazy { factory.organizationChartController }
    private val nfmVendor: NFMVendor by lazy { factory.vendor }

    /**
     * A null context ends the job with no work and no log.
     */
    override suspend fun doWork(context: JobExecutionContext?) {
        if (context == null) {
            return
        }
        val data = context.jobDetail.jobDataMap.toBundle()
        doWork(data)
    }

    private suspend fun doWork(params: Bundle) {
        // Nothing runs, not even account lookup, unless the NFAL manager reports itself active.
        if (!nfalManager.isActive()) {
            return
        }

        // Bundle.getLong yields 0 when the key is missing, so a job without an account id takes
        // the else branch and uses every NFAL account.
        val accountId = params.getLong("EXTRA_ACCOUNT_ID")
        val accountList = arrayListOf<AccountEntity>()

        try {
            if (accountId > 0L) {
                val account = accountRepo.getAccount(accountId)
                if (account == null) {
                    // This is caught by the outer catch, logged as a saveToken error, and ends the
                    // job.
                    throw IllegalAccessException()
                }

                val recv = accountRepo.getOrCreateHostAuthRecv(account)
                // The account is kept only if its receive host auth carries an nfalToken;
                // otherwise the list stays empty and the lookup below returns early.
                if (recv?.nfalToken != null) {
                    accountList.add(account)
                }

            } else {
                accountList.addAll(accountRepo.findNFALAccounts())
            }

            val fcmToken = fcmManager.getFcmToken()
            var oldId: String?
            var newId: String
            // With the legacy id already in use there is nothing to migrate, so oldId is null.
            // Otherwise the legacy id is sent as oldId alongside a freshly derived device id.
            // updateDeviceInternal marks the migration complete once that call succeeds.
            if (appDeviceIdManager.useLegacyAppDeviceId) {
                oldId = null
                newId = appDeviceIdManager.appDeviceId
            } else {
                oldId = appDeviceIdManager.legacyDeviceId
                newId = AppDevice[factory].getDeviceId(factory.context)
            }

            // Example: if every selected account has ownerAccountKey 5, the job returns here after
            // fetching the FCM token, and no later step runs.
            val account = accountList.firstOrNull { it.ownerAccountKey <= 0L /* workspace */ } ?: return

            try {
               chatAppManager.soriAppManager.apply {
                   initializeOrUpdate()
               }
                // The nested try lets a subscribe failure be logged apart from a failure in
                // initializeOrUpdate.
                try {
                    chatAppManager.soriAppManager.subscribe()
                } catch (e: Exception) {
                    LogTimber.wtf(e)
                }
            } catch (e: Exception) {
                LogTimber.wtf(e)
            }

            // The license manager's workspace id wins. Failing that, the NFAL token's workspaceId
            // is converted to Int. When both are null, workspace info and provisioning are
            // skipped.
            val activeWorkspaceId = licenseManager.currentWorkspaceId
                ?: nfalManager.workspaceRepository.getNFALToken()?.workspaceId?.toInt()

            if (activeWorkspaceId != null) {
                try {
                    nfalManager.workspaceInfo(account, activeWorkspaceId)
                } catch (e: Exception) {
                    LogTimber.wtf(e)
                }

                try {
                    nfalManager.provisioning(account)
                } catch (e: Exception) {
                    LogTimber.wtf(e)
                }
            }

            AiUserCheckInteractor(factory).doWork(false)

            // The stored sender name changes only when the workspace user has a non-blank display
            // name that differs from the account matched by the user's email.
            if (nfmVendor.isProfilePhotoType == ProfilePhotoType.Workspace) {
                try {
                    val user = nfalManager.userInfo(false)
                    if (user != null) {
                        val displayName = user.displayName
                        val email = user.email

                        val currentAccount = accountRepo.getAccount(email)
                        if (currentAccount != null) {
                            if (!displayName.isNullOrBlank()) {
                                if (!TextUtils.equals(displayName, currentAccount.displayName)) {
                                    accountRepo.updateSenderName(currentAccount.id, displayName)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogTimber.wtf(e)
                }
            }

            try {
                // On a duplicate device id the worker switches to the legacy id and retries once
                // with oldId null. A second duplicate escapes to the outer catch, which skips the
                // organization chart and quota steps.
                updateDeviceInternal(account, oldId, newId, fcmToken)
            } catch (e: NFALDuplicateDeviceIdException) {
                appDeviceIdManager.useLegacyDeviceId()

                LogTimber.i("UpdateDevice [duplicate error] - use oldId")
                newId = appDeviceIdManager.appDeviceId
                oldId = null
                updateDeviceInternal(account, oldId, newId, fcmToken)
            }

            try {
                organizationChartManager.syncItems()
            } catch (e: Exception) {
                LogTimber.tag("organization-chart").wtf(e)
            }

            // update account storage quota.
            try {
                // Both quota steps are independent, so a refresh failure still lets the usage
                // update run.
                RefreshMailboxInfoInteractor(ServiceLocator).executeSync(Unit)
            } catch (e: Exception) {
                LogTimber.tag("refresh-mailbox-info").wtf(e)
            }

            try {
                val accountIds = accountRepo.getAccountIds()
                UpdateMailboxQuotaInteractor(ServiceLocator).invoke(accountIds)
            } catch (e: Exception) {
                LogTimber.tag("mailbox-usages").wtf(e)
            }

        } catch (e: Exception) {
            // Reached by the missing account, a repeated duplicate id, or any other exception that
            // no inner catch handles.
            e.printStackTrace()
            LogTimber.e("saveToken ${e.message}")
        }
    }

    /**
     * Builds the UpdateDevice payload and sends it. On success it records the result and marks the
     * workspace Activate. A closed workspace marks it Deactivate. A duplicate id is rethrown for
     * the caller's retry. Other errors are logged, with an access-denied notification when the
     * NFAL error reports it.
     */
    suspend fun updateDeviceInternal(
        account: AccountEntity,
        oldUuid: String?,
        uuid: String?,
        fcmToken: String?
    ) {
        val deviceActiveManager = nfalManager.deviceActivateManager

        val appType = "Desktop"
        val appOS = when (currentOs) {
            OS.WINDOWS -> "windows"
            OS.MAC -> "mac"
            OS.LINUX -> "linux"
            // This throw sits outside the try below, so it reaches the caller rather than being
            // logged here.
            OS.UNKNOWN -> throw NPDebug.shouldNotBeHere()
        }
        val appName = "desktop"
        val updateDevice = UpdateDevice(oldUuid, uuid, fcmToken, appType, appOS, appName)

        try {
            val result = nfalManager.updateDevice(account, updateDevice)
            deviceActiveManager.updateStatus(result)

            // If the work space is invalidated
            deviceActiveManager.updateWorkspaceStatus(WorkspaceActivate.Activate)

            // The label only shows in the log whether an FCM token was sent.
            val token = if (!fcmToken.isNullOrEmpty()) "FCM" else "withoutFCMToken"
            LogTimber.tag("UpdateDevice", account.id).i("Update Device $result ($token)")

            // Migration counts as done only when an old id was actually sent and the update call
            // returned without throwing.
            if (!oldUuid.isNullOrBlank()) {
                LogTimber.tag("UpdateDevice", account.id).i("DeviceId has been migrated. (old:$oldUuid, new:$uuid)")
                appDeviceIdManager.migrationDeviceIdCompleted()
            }

        } catch (e: NFALWorkspaceCloseException) {
            LogTimber.tag("UpdateDevice", account.id).wtf(e)
            deviceActiveManager.updateWorkspaceStatus(WorkspaceActivate.Deactivate)
        } catch (e: NFALDuplicateDeviceIdException) {
            // Rethrowing keeps the generic catch below from swallowing the duplicate, which the
            // caller needs for its legacy-id retry.
            throw e
        } catch (e: Exception) {
            // Every other failure, NFAL or not, is logged; only access-denied NFAL errors also
            // notify the user.
            if (e is NFALException && e.isAccessDenied) {
                appNotificationManager.notificationServiceAccessDenied()
            }

            LogTimber.tag("UpdateDevice", account.id).wtf(e)
        }
    }
}
