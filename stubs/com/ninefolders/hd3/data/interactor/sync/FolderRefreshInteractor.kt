// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.sync): asks the sync engine to sync an account's folder list.
package com.ninefolders.hd3.data.interactor.sync

import android.os.Bundle
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.MailboxKind
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.SyncStateRepository

class FolderRefreshInteractor(private val syncStateRepository: SyncStateRepository) {
    suspend operator fun invoke(account: Account) {
        if (account.isCombined || account.emailAddress.isBlank()) return
        val extras = Bundle().apply {
            putString("EXTRA_ACCOUNT", account.emailAddress)
            putLong("EXTRA_ACCOUNT_ID", account.id)
            putBoolean("extra_folder_sync", true)
            putBoolean("__extra_manual__", true)
        }
        syncStateRepository.suspendRequestSync(
            android.accounts.Account(account.emailAddress, AccountEntity.ACCOUNT_MANAGER_TYPE),
            MailboxKind.Email.authority,
            extras,
        )
    }
}
