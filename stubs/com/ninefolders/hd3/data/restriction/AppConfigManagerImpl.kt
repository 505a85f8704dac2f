// Stand-in for the maker's core library (com.ninefolders.hd3.data.restriction.AppConfigManagerImpl): the app configuration in force, read from its stores.
package com.ninefolders.hd3.data.restriction

import android.content.Context
import com.ninefolders.hd3.data.restriction.appconfig.AppConfigStoreContainer
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.ComplianceDownloader
import com.ninefolders.hd3.domain.model.AppConfigStoreType
import com.ninefolders.hd3.domain.repository.ComplianceRepository
import com.ninefolders.hd3.domain.restriction.AppConfig
import com.ninefolders.hd3.domain.restriction.AppConfigChangeManager
import com.ninefolders.hd3.domain.restriction.AppConfigManager

class AppConfigManagerImpl(
    private val context: Context,
    private val container: AppConfigStoreContainer,
    private val configDownloader: ComplianceDownloader,
    private val factory: DomainFactory,
) : AppConfigManager() {

    override val appConfig: AppConfig get() = container.appConfig ?: AppConfig()

    override val appStoreType: AppConfigStoreType get() = container.storeType

    override fun applyAppConfig(appConfig: AppConfig, account: AccountEntity) {
        container.save(appConfig)
        if (account.isSaved) {
            factory.accountRepository.saveAccount(account)
        }
    }

    override fun createChangeManager(appConfig: AppConfig?, complianceRepository: ComplianceRepository): AppConfigChangeManager =
        ChangeManager(appConfig)

    private inner class ChangeManager(private val newConfig: AppConfig?) : AppConfigChangeManager {
        private val current = container.appConfig

        override fun hasChanged(): Boolean = newConfig != null && newConfig != current

        override fun apply() {
            if (hasChanged()) container.save(newConfig)
        }
    }
}
