// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.folder): sets which folders an account uses as sent, trash, junk and archive.
package com.ninefolders.hd3.data.interactor.folder

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.SystemFolder

class UpdateSystemFolderInteractor(private val factory: DomainFactory) {
    /** [systemFolders] maps the role (5 sent, 6 trash, 7 junk, 13 archive) to the folder to use for it. */
    suspend operator fun invoke(account: Account, systemFolders: Map<Int, SystemFolder>): Boolean = io {
        var changed = false
        for ((role, folder) in systemFolders) {
            val type = when (role) {
                5 -> MailboxType.SENT
                6 -> MailboxType.TRASH
                7 -> MailboxType.JUNK
                13 -> MailboxType.ARCHIVE
                else -> continue
            }
            val target = MailStore.mailboxes[folder.id]?.takeIf { it.accountKey == account.id } ?: continue
            if (target.type == type) continue
            MailStore.mailboxOfType(account.id, type)?.let { it.type = MailboxType.MAIL }
            target.type = type
            changed = true
        }
        if (changed) GlobalBroker.publish(EventNotification.FolderAndMessageChange(account.id))
        changed
    }
}
