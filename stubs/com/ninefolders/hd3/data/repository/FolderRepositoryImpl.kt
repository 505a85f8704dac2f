// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): the mail folders of the accounts as the screens show them.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.SystemFolder
import com.ninefolders.hd3.domain.repository.FolderRepository

class FolderRepositoryImpl(private val factory: DomainFactory) : FolderRepository {

    override fun getFolder(mailboxId: Long): Folder? = MailStore.mailboxes[mailboxId]?.let { MailStore.toFolder(it) }

    override fun getFolder(accountId: Long, serverId: String): Folder? =
        MailStore.findMailbox(accountId, serverId)?.let { MailStore.toFolder(it) }

    override fun getFolders(account: Account, includeVirtual: Boolean): List<Folder> {
        val accountIds = if (account.isCombined) MailStore.mailboxes.values.map { it.accountKey }.distinct() else listOf(account.id)
        val real = accountIds.flatMap { id ->
            MailStore.mailboxesOf(id).filter { MailStore.isMailMailbox(it) }.map { MailStore.toFolder(it) }
        }.sortedWith(compareBy<Folder>({ it.accountId }, { order(it.type) }, { it.name.orEmpty().lowercase() }))
        if (account.isCombined) {
            return real.filter { it.isSystemFolder }.groupBy { it.type }.map { (type, folders) ->
                folders.first().copy(id = -type.toLong(), accountId = Account.UNIFIED_ACCOUNT_ID)
            } + if (includeVirtual) virtualFolders(Account.UNIFIED_ACCOUNT_ID) else emptyList()
        }
        return if (includeVirtual) real + virtualFolders(account.id) else real
    }

    private fun virtualFolders(accountId: Long): List<Folder> = listOf(
        Folder(id = -1000L - Folder.TYPE_STARRED, accountId = accountId, type = Folder.TYPE_STARRED, name = "Starred", displayName = "Starred"),
        Folder(id = -1000L - Folder.TYPE_UNREAD, accountId = accountId, type = Folder.TYPE_UNREAD, name = "Unread", displayName = "Unread"),
    )

    private fun order(type: Int): Int = when (type) {
        Folder.TYPE_INBOX -> 0
        Folder.TYPE_DRAFTS -> 1
        Folder.TYPE_OUTBOX -> 2
        Folder.TYPE_SENT -> 3
        Folder.TYPE_ARCHIVE -> 4
        Folder.TYPE_JUNK -> 5
        Folder.TYPE_TRASH -> 6
        else -> 10
    }

    override fun getListAllFolders(): List<Folder> =
        MailStore.mailboxes.values.filter { MailStore.isMailMailbox(it) }.sortedBy { it.id }.map { MailStore.toFolder(it) }

    override fun getSystemFolders(accountId: Long): List<SystemFolder> {
        val roles = listOf(MailboxType.SENT to 5, MailboxType.TRASH to 6, MailboxType.JUNK to 7, MailboxType.ARCHIVE to 13)
        return roles.mapNotNull { (mailboxType, role) ->
            MailStore.mailboxOfType(accountId, mailboxType)?.let { SystemFolder.create(factory.stringManager, it, role) }
        }
    }

    override fun updateFavoriteOrder(folders: List<Folder>) {
        folders.forEachIndexed { index, folder ->
            if (folder.favorites > 0 || MailStore.favoriteOrder.containsKey(folder.id)) MailStore.favoriteOrder[folder.id] = index + 1
        }
    }

    override fun updateFavorite(folderId: Long, favorite: Boolean) {
        if (favorite) {
            MailStore.favoriteOrder[folderId] = (MailStore.favoriteOrder.values.maxOrNull() ?: 0) + 1
        } else {
            MailStore.favoriteOrder.remove(folderId)
        }
    }

    override fun updateFolderExpand(folderId: Long, expand: Boolean) {
        MailStore.folderExpanded[folderId] = expand
    }
}
