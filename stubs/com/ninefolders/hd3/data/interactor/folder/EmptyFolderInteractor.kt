// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.folder): removes every message of a folder.
package com.ninefolders.hd3.data.interactor.folder

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder

/** Removes every message of a folder (for trash and junk: for good). */
class EmptyFolderInteractor(private val account: Account, private val factory: DomainFactory) {
    suspend operator fun invoke(folder: Folder, includeSubFolders: Boolean): Int = io {
        val mailbox = MailStore.mailboxes[folder.id] ?: return@io 0
        val boxes = if (includeSubFolders) descendants(mailbox) else listOf(mailbox)
        val count = boxes.sumOf { box -> MailStore.messagesIn(box.id).onEach { MailStore.removeMessage(it.id) }.size }
        GlobalBroker.publish(EventNotification.FolderAndMessageChange(account.id))
        count
    }

    private fun descendants(root: MailboxEntity): List<MailboxEntity> {
        val result = mutableListOf(root)
        var i = 0
        while (i < result.size) {
            result += MailStore.mailboxes.values.filter { it.parentKey == result[i].id }
            i++
        }
        return result
    }
}
