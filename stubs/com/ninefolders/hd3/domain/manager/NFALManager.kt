// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.NFALManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.UpdateDevice
import com.ninefolders.hd3.domain.model.nfal.NFALTokenResult
import com.ninefolders.hd3.domain.model.thirdparty.ThirdPartyApp
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import com.ninefolders.hd3.domain.oauth.NFALType
import com.ninefolders.hd3.domain.repository.WorkspaceRepository
import com.rework.foundation.service.pubcontact.manager.CustomerContactManager

interface NFALManager {
    val chatApiManager: ChatAppManager
    val deviceActivateManager: DeviceActivateManager
    val workspaceRepository: WorkspaceRepository

    fun isActive(): Boolean
    fun getDefaultNfalUrl(): String
    fun getLandingUrl(nfalType: NFALType, mailAddress: String?, accessToken: String?, authType: String): String?
    fun registerNFAL(account: AccountEntity): NFALTokenResult?
    fun provisioning(account: AccountEntity)
    fun workspaceInfo(account: AccountEntity, workspaceId: Int)
    fun userInfo(force: Boolean): NFALUserInfo?
    fun updateDevice(account: AccountEntity, device: UpdateDevice): WorkspaceActivate
    fun updateAccountDevice(account: AccountEntity, includeSystemAccount: Boolean, accounts: List<AccountEntity>): Boolean
    fun thirdPartyToken(account: AccountEntity, app: ThirdPartyApp): ThirdPartyToken
    fun createCustomerContactManager(): CustomerContactManager
    fun createRendaVanApiManager(account: AccountEntity): RendaVanApiManager
    fun findBrowser(type: Int): Any?
}
