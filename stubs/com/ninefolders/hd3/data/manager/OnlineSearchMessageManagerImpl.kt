// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): server-side mail search (IMAP SEARCH for IMAP accounts).
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.data.service.imap.ImapService
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.manager.OnlineSearchMessageManager
import com.ninefolders.hd3.domain.model.SearchParams
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnlineSearchMessageManagerImpl(
    private val messageRepository: MessageRepository,
    private val mailboxRepository: MailboxRepository,
    private val factory: DomainFactory,
) : OnlineSearchMessageManager {

    /** Brings the folder (or every folder of the account) up to date from the server so the local search sees it; [expand] asks for the next page. */
    override suspend fun onlineSearch(account: Account, searchFolder: MailboxEntity?, searchParams: SearchParams, expand: Boolean): Boolean {
        if (account.isCombined) return false
        val entity = factory.accountRepository.getAccount(account.id) ?: return false
        val engine = factory.getOrCreateEngine(entity) as? ImapService ?: return false
        if (expand) searchParams.increaseOffset()
        return withContext(Dispatchers.IO) {
            runCatching {
                val mailboxIds = searchFolder?.takeIf { MailStore.mailboxes.containsKey(it.id) }?.let { listOf(it.id) }
                    ?: MailStore.mailboxesOf(entity.id).filter { it.serverId != null && MailStore.isMailMailbox(it) }.map { it.id }
                engine.syncAccount(entity, mailboxIds)
                true
            }.getOrElse { it.printStackTrace(); false }
        }
    }
}
