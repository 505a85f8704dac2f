// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.sync): widens how many of a folder's messages are synced and asks for a sync.
package com.ninefolders.hd3.data.interactor.sync

import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.data.service.imap.ImapService
import com.ninefolders.hd3.domain.model.FocusedInbox
import com.ninefolders.hd3.domain.model.MailboxKind
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.SyncStateRepository

class SyncRequestLoadMoreInteractor(
    private val syncStateRepository: SyncStateRepository,
    private val mailboxRepository: MailboxRepository,
    private val accountRepository: AccountRepository,
    private val account: Account,
) {
    suspend operator fun invoke(folderId: Long, focusedInbox: FocusedInbox? = null): Boolean {
        val mailbox = mailboxRepository.getMailbox(folderId) ?: return false
        val entity = accountRepository.getAccount(mailbox.accountKey) ?: return false
        MailStore.syncWindow[mailbox.id] = (MailStore.syncWindow[mailbox.id] ?: ImapService.MAX_MESSAGES_PER_FOLDER) + PAGE
        SyncRequests.request(syncStateRepository, entity, MailboxKind.Email.value, mailbox.id, folderSync = false)
        return true
    }

    companion object {
        const val PAGE = 50
    }
}
