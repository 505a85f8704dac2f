// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.SystemFolder

interface FolderRepository {
    fun getFolder(mailboxId: Long): Folder?
    fun getFolder(accountId: Long, serverId: String): Folder?
    fun getFolders(account: Account, includeVirtual: Boolean = false): List<Folder>
    fun getListAllFolders(): List<Folder>
    fun getSystemFolders(accountId: Long): List<SystemFolder>
    fun updateFavoriteOrder(folders: List<Folder>)
    fun updateFolderExpand(folderId: Long, expand: Boolean)
    fun updateFavorite(folderId: Long, favorite: Boolean)
}
