// Stand-in for the maker's core library (com.ninefolders.hd3.data.restriction.appconfig): where the app configuration an organization pushes is kept.
package com.ninefolders.hd3.data.restriction.appconfig

import android.content.Context
import com.ninefolders.hd3.data.restriction.SecureRestrictionPrefs
import com.ninefolders.hd3.domain.model.AppConfigStoreType
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.restriction.AppConfig
import com.ninefolders.hd3.domain.restriction.AppConfigId
import kotlinx.serialization.json.Json

interface AppConfigStore {
    val type: AppConfigStoreType
    fun getAppConfig(): AppConfig?
    fun saveAppConfig(appConfig: AppConfig?)
}

class PersonalAppConfigStore(
    private val context: Context,
    private val accountRepository: AccountRepository,
    private val prefs: SecureRestrictionPrefs,
    private val preferenceRepository: PreferenceRepository,
) : AppConfigStore {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    override val type: AppConfigStoreType get() = AppConfigStoreType.MarketProfile

    override fun getAppConfig(): AppConfig? =
        prefs.getString(KEY_APP_CONFIG)?.let { runCatching { json.decodeFromString(AppConfig.serializer(), it) }.getOrNull() }

    override fun saveAppConfig(appConfig: AppConfig?) =
        prefs.putString(KEY_APP_CONFIG, appConfig?.let { json.encodeToString(AppConfig.serializer(), it) })

    fun getAppConfigId(): AppConfigId? =
        prefs.getString(KEY_APP_CONFIG_ID)?.let { runCatching { json.decodeFromString(AppConfigId.serializer(), it) }.getOrNull() }

    fun saveAppConfigId(id: AppConfigId?) =
        prefs.putString(KEY_APP_CONFIG_ID, id?.let { json.encodeToString(AppConfigId.serializer(), it) })

    companion object {
        private const val KEY_APP_CONFIG = "personal.appConfig"
        private const val KEY_APP_CONFIG_ID = "personal.appConfigId"
    }
}

class AppConfigStoreContainer(val stores: List<AppConfigStore>) {
    val appConfig: AppConfig? get() = stores.firstNotNullOfOrNull { it.getAppConfig() }

    val storeType: AppConfigStoreType
        get() = stores.firstOrNull { it.getAppConfig() != null }?.type ?: AppConfigStoreType.None

    fun save(appConfig: AppConfig?) {
        stores.firstOrNull()?.saveAppConfig(appConfig)
    }
}
