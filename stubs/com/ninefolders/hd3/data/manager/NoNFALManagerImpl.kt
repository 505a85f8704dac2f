// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the product without the RendaVan workspace server: nothing is active and every activation is refused.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.data.chat.NoChatAppManagerImpl
import com.ninefolders.hd3.data.chat.NoSoriAppManagerImpl
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.DeviceActivateManager
import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.manager.NFALUserInfo
import com.ninefolders.hd3.domain.manager.RendaVanApiManager
import com.ninefolders.hd3.domain.manager.ThirdPartyToken
import com.ninefolders.hd3.domain.model.UpdateDevice
import com.ninefolders.hd3.domain.model.nfal.NFALTokenResult
import com.ninefolders.hd3.domain.model.thirdparty.ThirdPartyApp
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import com.ninefolders.hd3.domain.oauth.NFALType
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.WorkspaceRepository
import com.ninefolders.nfm.NFMVendor
import com.rework.foundation.service.pubcontact.manager.CustomerContactManager

class NFALNotAvailableException(message: String) : IllegalStateException(message)

class NoNFALManagerImpl(
    private val preferenceRepository: PreferenceRepository,
    override val workspaceRepository: WorkspaceRepository,
    private val vendor: NFMVendor,
) : NFALManager {

    override val chatApiManager: ChatAppManager by lazy { NoChatAppManagerImpl(NoSoriAppManagerImpl) }

    override val deviceActivateManager: DeviceActivateManager = object : DeviceActivateManager {
        @Volatile
        private var status: WorkspaceActivate = WorkspaceActivate.Deactivate
        override fun isBizBlock(): Boolean = status.bizCode != null
        override fun isWorkspaceExpire(): Boolean = status != WorkspaceActivate.Activate
        override fun bizBlockStatus(): WorkspaceActivate? = status.takeIf { it.bizCode != null }
        override fun updateStatus(status: WorkspaceActivate) {
            this.status = status
        }
        override fun updateWorkspaceStatus(status: WorkspaceActivate) {
            this.status = status
        }
    }

    override fun isActive(): Boolean = false
    override fun getDefaultNfalUrl(): String = vendor.nfalUrl(preferenceRepository)
    override fun getLandingUrl(nfalType: NFALType, mailAddress: String?, accessToken: String?, authType: String): String? = null
    override fun registerNFAL(account: AccountEntity): NFALTokenResult? = null
    override fun provisioning(account: AccountEntity) = Unit
    override fun workspaceInfo(account: AccountEntity, workspaceId: Int) = Unit
    override fun userInfo(force: Boolean): NFALUserInfo? = null
    override fun updateDevice(account: AccountEntity, device: UpdateDevice): WorkspaceActivate =
        throw NFALNotAvailableException("No workspace server: the device of ${account.emailAddress} is not registered")
    override fun updateAccountDevice(account: AccountEntity, includeSystemAccount: Boolean, accounts: List<AccountEntity>): Boolean = false
    override fun thirdPartyToken(account: AccountEntity, app: ThirdPartyApp): ThirdPartyToken =
        throw NFALNotAvailableException("No workspace server: no ${app.appId} token for ${account.emailAddress}")
    override fun createCustomerContactManager(): CustomerContactManager = CustomerContactManager()
    override fun createRendaVanApiManager(account: AccountEntity): RendaVanApiManager =
        com.ninefolders.service.manager.RefusedRendaVanApiManager(vendor.rendaVanServiceUrl(getDefaultNfalUrl()), account.emailAddress)
    override fun findBrowser(type: Int): Any? = null
}
