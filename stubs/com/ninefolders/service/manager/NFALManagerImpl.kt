// Stand-in for the maker's core library (com.ninefolders.service.manager.NFALManagerImpl): the RendaVan activation and workspace client. Its server (a setting on this machine) refuses every activation, so nothing becomes active and licence and expiry checks stay in force.
package com.ninefolders.service.manager

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.chat.IChatAppFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.BitmapManager
import com.ninefolders.hd3.domain.manager.DeviceActivateManager
import com.ninefolders.hd3.domain.manager.EnvironmentManager
import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.manager.NFALUserInfo
import com.ninefolders.hd3.domain.manager.PhotoManager
import com.ninefolders.hd3.domain.manager.RendaVanApiManager
import com.ninefolders.hd3.domain.manager.ThirdPartyToken
import com.ninefolders.hd3.domain.model.UpdateDevice
import com.ninefolders.hd3.domain.model.nfal.NFALTokenResult
import com.ninefolders.hd3.domain.model.thirdparty.ThirdPartyApp
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import com.ninefolders.hd3.domain.oauth.NFALType
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.ChatMemberRepository
import com.ninefolders.hd3.domain.repository.ComplianceRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.WorkspaceRepository
import com.ninefolders.nfm.NFMVendor
import com.rework.foundation.service.pubcontact.manager.CustomerContactManager
import java.io.File
import java.io.IOException
import java.net.URLEncoder

class NFALRefusedException(message: String) : IOException(message)

class NFALManagerImpl(
    private val context: Context,
    private val vendor: NFMVendor,
    private val environmentManager: EnvironmentManager,
    private val accountRepository: AccountRepository,
    private val complianceRepository: ComplianceRepository,
    private val photoManager: PhotoManager,
    private val chatMemberRepository: ChatMemberRepository,
    private val preferenceRepository: PreferenceRepository,
    override val workspaceRepository: WorkspaceRepository,
    private val factory: DomainFactory,
    private val bitmapManager: BitmapManager,
    private val chatAppFactory: IChatAppFactory,
) : NFALManager {

    private var chat: Pair<String?, ChatAppManager>? = null

    /** The chat of the workspace, made again when the workspace, its chat support or the chat setting changes. */
    override val chatApiManager: ChatAppManager
        @Synchronized get() {
            val workspace = workspaceRepository.workspaceId.takeIf { workspaceRepository.isChatSupport && preferenceRepository.chatEnabled }
            return chat?.takeIf { it.first == workspace }?.second ?: chatAppFactory.create(vendor).also { chat = workspace to it }
        }

    override val deviceActivateManager: DeviceActivateManager =
        DeviceActivateManagerImpl(File(context.getFilesDir(), "workspace-status.json"))

    private val customerContactManager by lazy { CustomerContactManager() }

    override fun isActive(): Boolean =
        workspaceRepository.nfalToken?.pAccessToken != null && !deviceActivateManager.isWorkspaceExpire()

    override fun getDefaultNfalUrl(): String = vendor.nfalUrl(preferenceRepository)

    override fun getLandingUrl(nfalType: NFALType, mailAddress: String?, accessToken: String?, authType: String): String? {
        val base = getDefaultNfalUrl().trimEnd('/')
        val params = buildList {
            add("type=" + nfalType.value)
            add("authType=" + enc(authType))
            mailAddress?.let { add("email=" + enc(it)) }
        }
        return "$base/landing?" + params.joinToString("&")
    }

    private fun enc(value: String): String = URLEncoder.encode(value, Charsets.UTF_8)

    private fun refuse(what: String): Nothing =
        throw NFALRefusedException("The activation server at ${getDefaultNfalUrl()} refused $what")

    override fun registerNFAL(account: AccountEntity): NFALTokenResult? = null

    override fun provisioning(account: AccountEntity): Unit = refuse("provisioning for ${account.emailAddress}")

    override fun workspaceInfo(account: AccountEntity, workspaceId: Int): Unit = refuse("workspace $workspaceId for ${account.emailAddress}")

    override fun userInfo(force: Boolean): NFALUserInfo? = null

    override fun updateDevice(account: AccountEntity, device: UpdateDevice): WorkspaceActivate =
        refuse("the device ${device.deviceId} of ${account.emailAddress}")

    override fun updateAccountDevice(account: AccountEntity, includeSystemAccount: Boolean, accounts: List<AccountEntity>): Boolean = false

    override fun thirdPartyToken(account: AccountEntity, app: ThirdPartyApp): ThirdPartyToken =
        refuse("a ${app.appId} token for ${account.emailAddress}")

    override fun createCustomerContactManager(): CustomerContactManager = customerContactManager

    override fun createRendaVanApiManager(account: AccountEntity): RendaVanApiManager =
        RefusedRendaVanApiManager(vendor.rendaVanServiceUrl(getDefaultNfalUrl()), account.emailAddress)

    override fun findBrowser(type: Int): Any? = null
}
