// Stand-in for the maker's core library (com.ninefolders.hd3.data.restriction): the first step of adding an account, with and without an organization's restrictions.
package com.ninefolders.hd3.data.restriction

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.accountsetup.LandingHandler
import com.ninefolders.hd3.domain.accountsetup.LandingParam
import com.ninefolders.hd3.domain.accountsetup.LandingResult
import com.ninefolders.hd3.domain.accountsetup.LandingStatus
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.manager.JobWorkerManager
import com.ninefolders.hd3.domain.oauth.NFALType
import com.ninefolders.hd3.domain.restriction.AppConfig
import com.ninefolders.hd3.domain.restriction.AppConfigId
import com.ninefolders.hd3.domain.restriction.AppConfigManager
import com.ninefolders.hd3.domain.restriction.AppRestrictionManager

class DefaultLandingHandler(
    private val isDuplicate: (String) -> Boolean,
    private val appConfig: () -> AppConfig?,
) : LandingHandler {

    override suspend fun landing(param: LandingParam): LandingResult =
        landingResult(param.appConfigId, manualSetup = false, emailAddress = param.email.orEmpty())

    override fun landingResult(appConfigId: AppConfigId?, manualSetup: Boolean, emailAddress: String): LandingResult {
        val email = emailAddress.trim()
        val at = email.lastIndexOf('@')
        if (at <= 0 || at == email.lastIndex) return LandingResult.Failed(LandingStatus.FailedAutoDetect)
        if (isDuplicate(email)) return LandingResult.Failed(LandingStatus.FailedDuplicateAccount)
        val domain = email.substring(at + 1).lowercase()
        val config = appConfig()
        val allowed = config?.secondaryEmailDomains?.split(',', ';', ' ')?.map { it.trim().lowercase() }?.filter { it.isNotEmpty() }.orEmpty()
        if (config != null && !config.isAllAcceptSecondaryHost && allowed.isNotEmpty() && domain !in allowed) {
            return LandingResult.Failed(LandingStatus.FailedDisallowDomain)
        }
        if (manualSetup) return LandingResult.Success(5, email) // 5: the auto-detect server type IMAP (toServerType), not a protocol type
        val serverType = when (domain) {
            "gmail.com", "googlemail.com" -> AccountProtocolType.GMAIL
            "outlook.com", "hotmail.com", "live.com", "msn.com" -> AccountProtocolType.EAS
            else -> 5
        }
        return LandingResult.Success(serverType, email, serverUrl = config?.secondaryHost)
    }
}

class AppNoRestrictionManagerImpl : AppRestrictionManager {
    override fun createLandingHandler(): LandingHandler = DefaultLandingHandler({ false }, { null })

    override fun createAccount(appConfig: AppConfig): AccountEntity = AccountEntity(flags = AccountEntity.FLAG_INCOMPLETE)

    override fun setupOtherAccount(appConfig: AppConfig, account: AccountEntity, hostAuth: HostAuthEntity?, nfalType: NFALType?) {
        if (hostAuth != null) account.hostAuthRecv = hostAuth
    }
}

class AppRestrictionManagerImpl(
    private val context: Context,
    private val appConfigManager: AppConfigManager,
    private val jobWorkerManager: JobWorkerManager,
    private val factory: DomainFactory,
) : AppRestrictionManager {

    override fun createLandingHandler(): LandingHandler = DefaultLandingHandler(
        isDuplicate = { email -> factory.accountRepository.getAccount(email)?.let { !it.isInComplete } == true },
        appConfig = { appConfigManager.appConfig },
    )

    override fun createAccount(appConfig: AppConfig): AccountEntity {
        val account = factory.accountRepository.createEmptyAccount()
        if (appConfig.isWorkMode) account.flags = account.flags or AccountEntity.FLAG_COMPLIANCE
        return account
    }

    override fun setupOtherAccount(appConfig: AppConfig, account: AccountEntity, hostAuth: HostAuthEntity?, nfalType: NFALType?) {
        if (hostAuth != null) account.hostAuthRecv = hostAuth
        if (nfalType == NFALType.RendaVan || nfalType == NFALType.RendaVanPassZero) account.serverType = AccountEntity.SERVER_TYPE_RENDAVAN
        if (appConfig.isWorkMode) account.flags = account.flags or AccountEntity.FLAG_COMPLIANCE
        appConfigManager.applyAppConfig(appConfig, account)
    }
}
