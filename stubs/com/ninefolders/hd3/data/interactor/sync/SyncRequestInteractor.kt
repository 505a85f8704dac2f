// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.sync): asks the sync engine to sync one folder (of the mailbox kind given).
package com.ninefolders.hd3.data.interactor.sync

import com.ninefolders.hd3.domain.model.FocusedInbox
import com.ninefolders.hd3.domain.model.MailboxKind
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.SyncStateRepository

class SyncRequestInteractor(
    private val syncStateRepository: SyncStateRepository,
    private val mailboxRepository: MailboxRepository,
    private val messageRepository: MessageRepository,
    private val accountRepository: AccountRepository,
    private val account: Account,
) {
    constructor(
        repository: SyncStateRepository,
        mailboxRepository: MailboxRepository,
        messageRepository: MessageRepository,
        accountRepository: AccountRepository,
        account: Account,
        @Suppress("UNUSED_PARAMETER") unused: Unit = Unit,
    ) : this(syncStateRepository = repository, mailboxRepository, messageRepository, accountRepository, account)

    /** [searchFlags] is the mailbox kind to sync (1 mail, 2 calendar, 3 contacts). Returns how many accounts were asked. */
    suspend operator fun invoke(folderId: Long, searchFlags: Int = MailboxKind.Email.value, focusedInbox: FocusedInbox? = null): Int {
        val accounts = if (account.isCombined) accountRepository.getAccounts() else listOfNotNull(accountRepository.getAccount(account.id))
        val mailbox = mailboxRepository.getMailbox(folderId)
        accounts.forEach { entity ->
            val target = mailbox?.takeIf { it.accountKey == entity.id }?.id
            SyncRequests.request(syncStateRepository, entity, searchFlags, target, folderSync = false)
        }
        return accounts.size
    }
}
