// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.ComplianceRepositoryImpl): which data an account may sync once the organization's compliance settings are applied.
package com.ninefolders.hd3.data.repository

import android.accounts.Account
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.ComplianceDownloader
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.ComplianceRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.SyncStateRepository
import com.ninefolders.hd3.domain.restriction.AllowSyncOption
import com.ninefolders.hd3.domain.restriction.AppConfigManager
import com.ninefolders.hd3.domain.restriction.NxComplianceStorage
import com.ninefolders.nfm.NFMVendor
import org.json.JSONObject

class ComplianceRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val storage: NxComplianceStorage,
    private val configDownloader: ComplianceDownloader,
    private val appConfigManager: AppConfigManager,
    private val syncStateRepository: SyncStateRepository,
    private val preferenceRepository: PreferenceRepository,
    private val vendor: NFMVendor,
) : ComplianceRepository {

    fun getAllowSyncOption(accountId: Long): AllowSyncOption {
        val json = storage.load(accountId) ?: return AllowSyncOption()
        return runCatching {
            val o = JSONObject(json)
            AllowSyncOption(
                o.optBoolean("email", true), o.optBoolean("calendar", true), o.optBoolean("contacts", true),
                o.optBoolean("tasks", true), o.optBoolean("notes", true),
            )
        }.getOrDefault(AllowSyncOption())
    }

    fun setAllowSyncOption(accountId: Long, option: AllowSyncOption) {
        storage.save(accountId, JSONObject().put("email", option.email).put("calendar", option.calendar)
            .put("contacts", option.contacts).put("tasks", option.tasks).put("notes", option.notes).toString())
    }

    override fun getAuthsToSyncWithCompliance(amAccount: Account, account: AccountEntity): Set<String> =
        syncStateRepository.getAuthsToSync(amAccount, account, getAllowSyncOption(account.id))
}
