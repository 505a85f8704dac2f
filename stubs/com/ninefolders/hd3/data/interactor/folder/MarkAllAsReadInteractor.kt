// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.folder): marks every message of a folder read.
package com.ninefolders.hd3.data.interactor.folder

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder

/** Marks every message of a folder read. */
class MarkAllAsReadInteractor(private val account: Account, private val factory: DomainFactory) {
    suspend operator fun invoke(folder: Folder): Int = io {
        val unread = MailStore.messagesIn(folder.id).filter { !it.flagRead }
        unread.forEach { it.flagRead = true }
        val entity = factory.accountRepository.getAccount(account.id)
        val engine = entity?.let { factory.imapEngineFor(it) }
        if (entity != null && engine != null) {
            unread.filter { it.serverId != null }.forEach { runCatching { engine.updateFlags(entity, it) } }
        }
        GlobalBroker.publish(EventNotification.FolderAndMessageChange(account.id))
        unread.size
    }
}
