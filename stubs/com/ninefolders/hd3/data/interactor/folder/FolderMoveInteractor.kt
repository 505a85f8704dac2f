// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.folder): moves a mail folder under another.
package com.ninefolders.hd3.data.interactor.folder

import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.model.virtual.Folder

/** Moves [folder] under [target] (a folder with no mailbox: to the top). */
class FolderMoveInteractor(private val factory: DomainFactory) {
    suspend operator fun invoke(accountId: Long, target: Folder, folder: Folder): Boolean = io {
        val mailbox = MailStore.mailboxes[folder.id]?.takeIf { it.accountKey == accountId } ?: return@io false
        val targetBox = MailStore.mailboxes[target.id]?.takeIf { it.accountKey == accountId }
        if (targetBox?.id == mailbox.id || mailbox.type != MailboxType.MAIL) return@io false
        val account = factory.accountRepository.getAccount(accountId) ?: return@io false
        val engine = factory.imapEngineFor(account)
        if (engine != null && mailbox.serverId != null) {
            engine.moveFolder(account, mailbox, targetBox)
        } else {
            mailbox.parentKey = targetBox?.id ?: -1L
            true
        }
    }
}
