// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.message.action): marks messages (or their whole threads) read or unread, here and on the IMAP server.
package com.ninefolders.hd3.data.interactor.message.action

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.data.service.imap.ImapService
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.MessageActionOption
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarkAsReadOrUnReadInteractor(private val factory: DomainFactory) {
    suspend operator fun invoke(ids: Set<Long>, markAsRead: Boolean, option: MessageActionOption): Int = withContext(Dispatchers.IO) {
        val selected = ids.mapNotNull { MailStore.messages[it] }
        val targets = if (option == MessageActionOption.thread) {
            selected.flatMap { factory.messageRepository.getMessagesByConversationIdOrderAsc(it) }.distinctBy { it.id }
        } else selected
        val changed = targets.filter { it.flagRead != markAsRead }
        changed.forEach { it.flagRead = markAsRead }
        changed.groupBy { it.accountKey }.forEach { (accountId, messages) ->
            val account = factory.accountRepository.getAccount(accountId) ?: return@forEach
            val engine = if (account.isImap) factory.getOrCreateEngine(account) as? ImapService else null
            messages.forEach { message ->
                if (engine != null && message.serverId != null) runCatching { engine.updateFlags(account, message) }
                GlobalBroker.publish(EventNotification.MessageChange(accountId, message.mailboxKey, message.id, message.conversationId))
            }
            GlobalBroker.publish(EventNotification.FolderAndMessageChange(accountId))
        }
        changed.size
    }
}
