// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.EnvironmentManager): the members this program implements and calls.
package com.ninefolders.hd3.domain.manager

import android.accounts.Account
import android.content.Context
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.AttachmentEntity
import com.ninefolders.hd3.domain.model.BatteryOptimizationStatus
import com.ninefolders.hd3.domain.restriction.AllowSyncOption
import com.rework.foundation.model.AppInfo

interface EnvironmentManager {
    val productName: String
    val appPackageName: String
    val deviceName: String
    val osVersion: String
    val isEmulator: Boolean
    val isSdCardMounted: Boolean
    val isSupportKeyChainAPI: Boolean
    val isSupportBypassAppPasscode: Boolean
    val isBypassAppPasscode: Boolean
    val packageName: String
    val isTablet: Boolean
    val isWorkProfile: Boolean
    val isWorkMode: Boolean
    val isSystemNetworkConnected: Boolean
    val serialNumber: String
    val appInfo: AppInfo
    val isFeatureFreeFormWindow: Boolean
    val isChromeBook: Boolean
    val supportDesktopBadgeCount: Boolean

    fun dpToPX(dp: Int): Int
    fun getCallerPackageNames(context: Context): Array<String>?
    fun appVersion(): String
    fun appVersionCode(): String
    fun isB2b(): Boolean
    fun trimWebViewCache()
    fun rebuildForSpecificServerUserAgent(serverType: String): String
    fun browserInfo(): String
    fun initSentry()
    fun retrieveIgnoringBatteryOptimizations(): BatteryOptimizationStatus?
    fun getAuthsToSync(amAccount: Account, account: AccountEntity, allowSyncOption: AllowSyncOption): Set<String>
    fun getAuthsToSyncWithCompliance(amAccount: Account, account: AccountEntity): Set<String>
    fun broadcastHierarchyDone(account: Account)
    fun broadcastVerifyAccountDone(accountEntity: AccountEntity, status: Int)
    fun broadcastAttachment(att: AttachmentEntity)
    fun broadcastHierarchyStart(account: Account)
}
