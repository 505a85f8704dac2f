// Stand-in for the maker's core library (com.ninefolders.hd3.domain.restriction.NxComplianceStorage): compliance settings kept per account, in memory.
package com.ninefolders.hd3.domain.restriction

import android.content.Context
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.repository.AccountRepository
import java.util.concurrent.ConcurrentHashMap

class NxComplianceStorage(
    private val context: Context,
    private val appConfigManager: AppConfigManager,
    private val securePrefs: Any?,
    private val accountRepository: AccountRepository,
    private val fileManager: FileManager,
) {
    private val compliance = ConcurrentHashMap<Long, String>()

    fun save(accountId: Long, json: String) {
        compliance[accountId] = json
    }

    fun load(accountId: Long): String? = compliance[accountId]

    fun remove(accountId: Long) {
        compliance.remove(accountId)
    }

    val appConfig: AppConfig get() = appConfigManager.appConfig
}
