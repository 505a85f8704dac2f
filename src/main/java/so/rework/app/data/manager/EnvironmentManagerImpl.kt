/*
 * Answers the EnvironmentManager contract for a desktop JVM build, drawing on build constants,
 * AWT, the JxBrowser version API and a native system bridge in place of Android device APIs. Many
 * mobile-only capabilities are fixed to false or null. Sync authority lookups are forwarded
 * unchanged to the sync-state repository or the compliance repository from DomainFactory.
 * initSentry fills the global Sentry scope with the workspace account and OS and build details,
 * reading ServiceLocator repositories at call time. The only mutable shared state is the lock that
 * serializes network reachability checks.
 */
package so.rework.app.data.manager

import android.accounts.Account
import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.ninefolders.hd3.data.UserAgent
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.AttachmentEntity
import com.ninefolders.hd3.domain.manager.EnvironmentManager
import com.ninefolders.hd3.domain.model.BatteryOptimizationStatus
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.SyncStateRepository
import com.ninefolders.hd3.domain.restriction.AllowSyncOption
import com.rework.foundation.model.AppInfo
import com.teamdev.jxbrowser.VersionInfo

import io.sentry.ScopeType
import io.sentry.Sentry
import io.sentry.protocol.User

import java.awt.Desktop
import java.awt.Taskbar
import java.awt.Toolkit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import so.rework.app.data.ServiceLocator
import so.rework.app.desktop.BuildConfig
import so.rework.app.system.currentOs
import so.rework.app.system.currentOsArchitecture
import so.rework.app.system.currentOsVersion
import so.rework.jni.RendaVanSystem

@StabilityInferred(parameters = 0)
class EnvironmentManagerImpl(
    private val context: Context,
    private val preferenceRepository: PreferenceRepository,
    private val syncStateRepository: SyncStateRepository,
    override val productName: String,
    private val domainFactory: DomainFactory
) : EnvironmentManager {

    // Scales dp against the 160 dpi baseline using the screen resolution.
    override fun dpToPX(dp: Int): Int {
        // Screen resolution is read on every call, so the result follows the current display
        // setting; for example 10 dp at 120 dpi gives 10 * 0.75 = 7.5, which toInt truncates to 7.
        val toolkit = Toolkit.getDefaultToolkit()
        val dpi = toolkit.screenResolution
        val px = dp * (dpi / 160.0)
        return px.toInt()
    }

    /**
     * Lazy, so the context is queried only on first access and the value is then cached.
     */
    override val appPackageName: String by lazy { context.packageName }

    override fun getCallerPackageNames(context: Context): Array<String>? {
        return null
    }

    override val deviceName: String = BuildConfig.OS_NAME

    /**
     * Built once at construction from deviceName, which must be declared above so it is already
     * initialized when this string is formed.
     */
    override val osVersion = "Desktop $deviceName (${BuildConfig.VERSION.RELEASE})"

    override val isEmulator: Boolean = false

    override val isSdCardMounted: Boolean = false

    override val isSupportKeyChainAPI: Boolean = false

    override val isSupportBypassAppPasscode: Boolean = false

    override val isBypassAppPasscode: Boolean = false

    override val packageName: String
        get() = BuildConfig.PACKAGE_NAME

    override fun appVersion(): String = BuildConfig.VERSION_NAME

    override fun appVersionCode(): String = BuildConfig.VERSION_CODE

    override fun isB2b(): Boolean = true

    override val isTablet: Boolean = false

    override val isWorkProfile: Boolean = false

    override fun trimWebViewCache() {
    }

    override val isWorkMode: Boolean = false

    override fun rebuildForSpecificServerUserAgent(
        serverType: String
    ): String {
        return UserAgent.rebuildForSpecificServer(UserAgent.get(context), serverType)
    }

    override fun browserInfo(): String {
        return "version : ${VersionInfo.version()}, chromium.version : ${VersionInfo.chromiumVersion()}"
    }

    private val lock = ReentrantLock()

    override val isSystemNetworkConnected: Boolean
        get() = lock.withLock {
            val instance = RendaVanSystem.getInstance()
            instance?.isNetworkReachable() ?: false
        }

    override fun initSentry() {
        Sentry.configureScope(ScopeType.GLOBAL) { scope ->
            val accountRepository = ServiceLocator.accountRepository
            val workspaceRepository = ServiceLocator.workspaceRepository

            // With no workspace account the user is null, so setUser clears any user previously
            // set on the scope.
            val user = accountRepository.getWorkspaceAccountOrNull()?.let { account ->
                User().apply {
                    this.email = account.emailAddress
                    this.username = account.displayName
                }
            }
            scope.setUser(user)
            scope.setContexts("Os Name", currentOs.name)
            scope.setContexts("Os Version", currentOsVersion)
            scope.setContexts("Os Architecture", currentOsArchitecture)
            scope.setContexts("Version Name", BuildConfig.VERSION_NAME)
            scope.setContexts("Version Code", BuildConfig.VERSION_CODE)
            // Workspace ID is added only when one is known; otherwise the key is left out.
            workspaceRepository.workspaceId?.let {
                scope.setContexts("Workspace ID", it)
            }
        }
    }

    override fun retrieveIgnoringBatteryOptimizations(): BatteryOptimizationStatus? {
        return null
    }

    /**
     * Read from preferences on every access rather than cached.
     */
    override val serialNumber: String
        get() = preferenceRepository.getDeviceUID()

    /**
     * Each access returns a new empty AppInfo that relies on the interface's own members.
     */
    override val appInfo: AppInfo
        get() = object : AppInfo {}

    override val isFeatureFreeFormWindow: Boolean = false

    override val isChromeBook: Boolean = false

    /**
     * Evaluated once. The && chain checks taskbar support before getTaskbar is called, and any
     * exception from AWT is treated as no badge support.
     */
    override val supportDesktopBadgeCount: Boolean by lazy {
        try {
            Desktop.isDesktopSupported() && Taskbar.isTaskbarSupported() && Taskbar
                .getTaskbar()
                .isSupported(Taskbar.Feature.ICON_BADGE_TEXT)
        } catch (e: Exception) {
            false
        }
    }

    override fun getAuthsToSync(
        amAccount: Account,
        account: AccountEntity,
        allowSyncOption: AllowSyncOption
    ): Set<String> {
        // Delegates unchanged to the sync-state repository.
        return syncStateRepository.getAuthsToSync(amAccount, account, allowSyncOption)
    }

    override fun getAuthsToSyncWithCompliance(
        amAccount: Account,
        account: AccountEntity,
    ): Set<String> {
        // Compliance-aware variant; the lookup is delegated to the compliance repository from the
        // domain factory.
        return domainFactory.complianceRepository.getAuthsToSyncWithCompliance(amAccount, account)
    }

    override fun broadcastHierarchyDone(account: Account) {
    }

    override fun broadcastVerifyAccountDone(accountEntity: AccountEntity, status: Int) {
    }

    override fun broadcastAttachment(att: AttachmentEntity) {
    }

    override fun broadcastHierarchyStart(account: Account) {
    }
}
