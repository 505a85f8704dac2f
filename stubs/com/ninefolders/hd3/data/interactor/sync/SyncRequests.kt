// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.sync): shared pieces of the sync requests.
package com.ninefolders.hd3.data.interactor.sync

import android.os.Bundle
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.MailboxKind
import com.ninefolders.hd3.domain.repository.SyncStateRepository

internal object SyncRequests {
    suspend fun request(repository: SyncStateRepository, account: AccountEntity, kind: Int, mailboxId: Long?, folderSync: Boolean) {
        val extras = Bundle().apply {
            putString("EXTRA_ACCOUNT", account.emailAddress)
            putLong("EXTRA_ACCOUNT_ID", account.id)
            putBoolean("__extra_manual__", true)
            putBoolean("EXTRA_FORCE_SYNC", true)
            if (kind > 0) putInt("EXTRA_KIND_MAILBOX", kind)
            if (mailboxId != null && mailboxId > 0) putLong("EXTRA_MAILBOX_ID", mailboxId)
            if (folderSync) putBoolean("extra_folder_sync", true)
        }
        val authority = MailboxKind.getAuthority(if (kind > 0) kind else MailboxKind.Email.value)
        repository.suspendRequestSync(account.getSystemAccount(), authority, extras)
    }
}
