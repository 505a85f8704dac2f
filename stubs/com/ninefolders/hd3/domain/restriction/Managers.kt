// Stand-in for the maker's core library (com.ninefolders.hd3.domain.restriction): app configuration and restriction managers the data layer implements.
package com.ninefolders.hd3.domain.restriction

import com.ninefolders.hd3.domain.accountsetup.LandingHandler
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.model.AppConfigStoreType
import com.ninefolders.hd3.domain.oauth.NFALType
import com.ninefolders.hd3.domain.repository.ComplianceRepository

abstract class AppConfigManager {
    abstract val appConfig: AppConfig
    abstract val appStoreType: AppConfigStoreType

    @JvmName("appStoreTypeValue")
    fun getAppStoreType(): AppConfigStoreType = appStoreType

    abstract fun applyAppConfig(appConfig: AppConfig, account: AccountEntity)
    abstract fun createChangeManager(appConfig: AppConfig?, complianceRepository: ComplianceRepository): AppConfigChangeManager
}

interface AppConfigChangeManager {
    fun hasChanged(): Boolean
    fun apply()
}

interface AppRestrictionManager {
    fun createLandingHandler(): LandingHandler
    fun createAccount(appConfig: AppConfig): AccountEntity
    fun setupOtherAccount(appConfig: AppConfig, account: AccountEntity, hostAuth: HostAuthEntity?, nfalType: NFALType?)
}

interface RestrictionGetter {
    fun getAppConfig(): AppConfig?
}
