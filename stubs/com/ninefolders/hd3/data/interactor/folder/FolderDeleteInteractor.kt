// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.folder): deletes a mail folder.
package com.ninefolders.hd3.data.interactor.folder

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Folder

/** Deletes a (user) folder with its messages. */
class FolderDeleteInteractor(private val factory: DomainFactory) {
    suspend operator fun invoke(accountId: Long, folder: Folder): Boolean = io {
        val mailbox = MailStore.mailboxes[folder.id]?.takeIf { it.accountKey == accountId } ?: return@io false
        if (mailbox.type != MailboxType.MAIL) return@io false
        val account = factory.accountRepository.getAccount(accountId) ?: return@io false
        val engine = factory.imapEngineFor(account)
        val deleted = if (engine != null && mailbox.serverId != null) {
            engine.deleteFolder(account, mailbox)
        } else {
            MailStore.messagesIn(mailbox.id).forEach { MailStore.removeMessage(it.id) }
            MailStore.mailboxes.remove(mailbox.id)
            true
        }
        if (deleted) GlobalBroker.publish(EventNotification.FolderAndMessageChange(accountId))
        deleted
    }
}
