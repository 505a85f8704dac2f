// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.message.action): deletes messages (to trash; from trash for good), here and on the IMAP server.
package com.ninefolders.hd3.data.interactor.message.action

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.data.service.imap.ImapService
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.MessageActionOption
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteMessageInteractor(private val factory: DomainFactory) {
    suspend operator fun invoke(ids: Set<Long>, option: MessageActionOption): Int = withContext(Dispatchers.IO) {
        val selected = ids.mapNotNull { MailStore.messages[it] }
        val targets = if (option == MessageActionOption.thread) {
            selected.flatMap { factory.messageRepository.getMessagesByConversationIdOrderAsc(it) }.distinctBy { it.id }
        } else selected
        var count = 0
        targets.groupBy { it.accountKey }.forEach { (accountId, messages) ->
            val account = factory.accountRepository.getAccount(accountId)
            val engine = if (account?.isImap == true) factory.getOrCreateEngine(account) as? ImapService else null
            messages.forEach { message ->
                val deleted = if (engine != null && account != null && message.serverId != null) {
                    runCatching { engine.deleteMessage(account, message) }.getOrDefault(false)
                } else {
                    MailStore.removeMessage(message.id)
                    true
                }
                if (deleted) count++
            }
            GlobalBroker.publish(EventNotification.FolderAndMessageChange(accountId))
        }
        count
    }
}
