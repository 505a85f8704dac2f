// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.folder): creates a mail folder.
package com.ninefolders.hd3.data.interactor.folder

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Folder

/** Creates a folder under [parent] (a folder with no mailbox: at the top). */
class FolderCreateInteractor(private val factory: DomainFactory) {
    suspend operator fun invoke(accountId: Long, parent: Folder, name: String): Boolean = io {
        val account = factory.accountRepository.getAccount(accountId) ?: return@io false
        val parentBox = MailStore.mailboxes[parent.id]?.takeIf { it.accountKey == accountId }
        val engine = factory.imapEngineFor(account)
        val created = if (engine != null) {
            engine.createFolder(account, parentBox, name) != null
        } else {
            MailStore.addMailbox(
                MailboxEntity(accountKey = accountId, parentKey = parentBox?.id ?: -1L, displayName = name, type = MailboxType.MAIL)
            )
            true
        }
        if (created) GlobalBroker.publish(EventNotification.FolderAndMessageChange(accountId))
        created
    }
}
