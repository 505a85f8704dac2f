// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.folder): expands or collapses all folders of the folder pane.
package com.ninefolders.hd3.data.interactor.folder

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.MailboxRepository

/** Expands or collapses every folder of the account in the folder pane. */
class UpdateFolderExpandInteractor(private val mailboxRepository: MailboxRepository) {
    suspend operator fun invoke(account: Account, expand: Boolean) = io {
        MailStore.mailboxes.values
            .filter { account.isCombined || it.accountKey == account.id }
            .forEach { MailStore.folderExpanded[it.id] = expand }
        GlobalBroker.publish(EventNotification.FolderAndMessageChange(account.id))
    }
}
