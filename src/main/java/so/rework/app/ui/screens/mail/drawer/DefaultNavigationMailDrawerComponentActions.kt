/*
 * Extension functions on DefaultNavigationMailDrawerComponent that change folders and then refresh
 * the drawer's flows. Most of them write through a repository or interactor on the IO dispatcher
 * and end in reloadFolders, which reads every folder again and emits the rebuilt items into
 * _folderList. Favorites also rebuild _favoriteList. dropMoveToFolderAction hides its progress
 * state in a finally block, so a failing move or reload doesn't leave it shown.
 */
package so.rework.app.ui.screens.mail.drawer

import com.ninefolders.hd3.data.interactor.folder.FolderMoveInteractor
import com.ninefolders.hd3.data.interactor.sync.SyncRequestInteractor
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.MenuActionId
import so.rework.app.ui.model.ShowUiProgress

// The drawer's folder actions (called from DefaultNavigationMailDrawerComponent and its closures).

/** A folder from FolderTreeManager.withPathFolders() carries its full path in [Folder.path]. */
internal val Folder.folder: Folder get() = this

/**
 * A folder without a path gives an empty string rather than null.
 */
internal val Folder.pathName: String get() = path.orEmpty()

/**
 * The read runs on IO but the emit runs in the caller's context, so collectors see the new list
 * only after the whole read has finished.
 */
private suspend fun DefaultNavigationMailDrawerComponent.reloadFolders() {
    val folders = withContext(Dispatchers.IO) { folderRepository.getListAllFolders() }
    _folderList.emit(folderItems(folders))
}

internal suspend fun DefaultNavigationMailDrawerComponent.dialogFolderEditSaved() {
    DefaultNavigationMailDrawerComponentDialogClosure1x1x1(this).invoke(coroutineScope)
    // The closure in finally runs whether or not the reload throws.
    try {
        reloadFolders()
    } finally {
        DefaultNavigationMailDrawerComponentClosure3x1(this).invoke(coroutineScope)
    }
}

internal suspend fun DefaultNavigationMailDrawerComponent.onFolderManageChangeSync() {
    reloadFolders()
}

internal suspend fun DefaultNavigationMailDrawerComponent.onExpandFolder(folder: Folder, expand: Boolean) {
    withContext(Dispatchers.IO) { folderRepository.updateFolderExpand(folder.id, expand) }
    reloadFolders()
}

internal suspend fun DefaultNavigationMailDrawerComponent.updateFavoriteFolder(folder: Folder, favorite: Boolean) {
    withContext(Dispatchers.IO) { folderRepository.updateFavorite(folder.id, favorite) }
    val favorites = withContext(Dispatchers.IO) { folderRepository.getListAllFolders() }
        .filter { it.favorites > 0 }
        .sortedBy { it.favorites }
    val accountsById = accounts.value.associateBy { it.id }
    // A favorite whose account is not in accounts is dropped, since a FolderView needs its
    // account.
    _favoriteList.emit(favorites.mapNotNull { f -> accountsById[f.accountId]?.let { com.ninefolders.hd3.domain.model.virtual.FolderView(it, f) } })
    reloadFolders()
}

internal fun DefaultNavigationMailDrawerComponent.emptyFolderAction(folder: Folder, accounts: List<Account>) {
    coroutineScope.launch(Dispatchers.IO, block = DefaultNavigationMailDrawerComponentEmptyFolderClosure(folder, this, accounts))
}

internal fun DefaultNavigationMailDrawerComponent.moreMenuAction(menuId: MenuActionId, account: Account) {
    coroutineScope.launch(block = DefaultNavigationMailDrawerComponentOnMoreMenuActionClosure(menuId, account, this))
}

internal suspend fun DefaultNavigationMailDrawerComponent.refreshFolderAction(account: Account, folder: Folder) {
    _showProgress.emit(ShowUiProgress.Hide)
    withContext(Dispatchers.IO) {
        // A combined account stands for all accounts, and each one is synced in turn.
        val targets = if (account.isCombined) accounts.value else listOf(account)
        targets.forEach { target ->
            val folderId = if (account.isCombined) {
                // Each account's mailbox of the same type as folder is looked up. An account
                // without one is skipped and the loop goes on, so if only two of three accounts
                // have that type, two syncs run.
                mailboxRepository.getMailboxByAccountIdAndType(target.id, com.ninefolders.hd3.domain.status.UiFolderType.toMailboxType(folder.type))?.id ?: return@forEach
            } else {
                folder.id
            }
            SyncRequestInteractor(
                repository = ServiceLocator.syncStateRepository,
                mailboxRepository = mailboxRepository,
                messageRepository = ServiceLocator.messageRepository,
                accountRepository = ServiceLocator.accountRepository,
                account = target,
            ).invoke(folderId = folderId)
        }
    }
}

/** Import of message files is not offered by this build's mail store: nothing is imported. */
internal suspend fun DefaultNavigationMailDrawerComponent.importMessagesAction(paths: List<Path>, account: Account, folder: Folder) {
    // Empty paths, a folder that can't import messages, or a combined account return without
    // emitting; otherwise the status is reset to None.
    if (paths.isEmpty() || !folder.canImportMessages() || account.isCombined) return
    _importMessageStatus.emit(so.rework.app.ui.model.drawer.ImportMessageStatus.None)
}

internal suspend fun DefaultNavigationMailDrawerComponent.dropMoveToFolderAction(account: Account, targetFolder: Folder, folder: Folder) {
    _showProgress.emit(ShowUiProgress.EditFolder)
    try {
        FolderMoveInteractor(ServiceLocator).invoke(account.id, targetFolder, folder)
        reloadFolders()
    } finally {
        _showProgress.emit(ShowUiProgress.Hide)
    }
}
