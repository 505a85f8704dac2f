/*
 * Drives the all-folders list of a folder picker for one account. Construction loads the account's
 * folders on an IO coroutine and subscribes to FolderUiChange events. Each load flattens the
 * folders into tree-ordered FolderView rows and emits them on folderList. onExpand stores the new
 * flag and broadcasts FolderUiChange, so the list is rebuilt through that subscription rather than
 * edited in place.
 */
package so.rework.app.ui.screens.mail.folder

import cafe.adriel.broker.GlobalBroker

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.interactor.folder.FolderCreateInteractor
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.FolderView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.FolderItem
import so.rework.app.data.manager.RetrieveTree
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.utils.subscribe

class DefaultMoveAllComponent(
    componentContext: ComponentContext,
    val account: Account,
    override val targetFolder: StateFlow<Folder?>,
    val onSelectFolder: (Folder?) -> Unit
) : BaseComponent(componentContext), MoveAllComponent {
    private val folderRepository = ServiceLocator.folderRepository

    private val accountRepository = ServiceLocator.accountRepository
    private val accountPrefs = accountRepository.createAccountPreferences(account.emailAddress)
    /**
     * Starts from the stored preference, so the category section reopens as it was last left.
     */
    private val _categoryExpanded = MutableStateFlow(accountPrefs.categoryExpanded)
    override val categoryExpanded: StateFlow<Boolean> = _categoryExpanded.asStateFlow()

    private val _folderList = MutableStateFlow<List<FolderView>>(listOf())
    override val folderList = _folderList.asStateFlow()
    /**
     * Accepts items with no folder and folders whose expended flag is set; a folder with the flag
     * cleared fails the check.
     */
    private val retrieveTree = RetrieveTree { item ->
        item?.folder == null ||
                item.folder.expended
    }

    init {
        coroutineScope.launch(Dispatchers.IO) {
            folderChanged(account.id)
        }

        watchAppChange()
    }

    private fun watchAppChange() {
        subscribe<EventNotification.FolderUiChange>(coroutineScope, singleDispatcher) { data ->
            folderChanged(data.accountId)
        }
    }

    private suspend fun folderChanged(accountId: Long?) {
        // FolderUiChange is published for any account, so events for other accounts are dropped
        // here and never cause a reload.
        if (account.id != accountId) {
            return
        }

        val folders = folderRepository.getFolders(account, true)

        val allFolders = folderItems(account, folders)
        // For Gmail, only folders that report they can take a drop are kept; rows with a null
        // folder are dropped too, because null == true is false.
        val filtered = if (account.isGmail()) {
            allFolders.filter { f ->
                f.folder?.isCanDropable(true) == true
            }
        } else {
            allFolders
        }
        _folderList.emit(filtered)
    }

    override fun updateCategoryExpanded(expand: Boolean) {
        coroutineScope.launch {
            // The preference is written before the emit so a reload of the preferences matches
            // what the UI shows; the broadcast then lets other listeners follow the change.
            accountPrefs.categoryExpanded = expand
            _categoryExpanded.emit(expand)
            GlobalBroker.publish(EventNotification.CategoryExpandChange(account.id, expand))
        }
    }

    override fun onExpand(folder: Folder, expand: Boolean) {
        coroutineScope.launch(Dispatchers.IO) {
            folderRepository.updateFolderExpand(folder.id, expand)
            // The list is not changed here: this event comes back through watchAppChange, which
            // reloads the folders with the new expand flag.
            GlobalBroker.publish(EventNotification.FolderUiChange(folder.accountId, folder.id))
        }
    }

    override fun createFolder(folder: Folder?, name: String?) {
        // Null or empty input does nothing; a whitespace-only name still passes this check.
        if (folder == null || name.isNullOrEmpty()) {
            return
        }
        coroutineScope.launch {
            val interactor = FolderCreateInteractor(ServiceLocator)
            interactor.invoke(account.id, folder, name)
        }
    }

    override fun updateSelectFolder(folder: Folder) {
        onSelectFolder(folder)
    }

    private fun folderItems(account: Account, folders: List<Folder>): List<FolderView> {
        // beginTree takes the flat list, processTree runs once for each root it returns with the
        // shared buffer cleared first, and endTree gives the ordered rows whose treeLevel sets
        // each row's depth.
        val result = retrieveTree.beginTree(folders, account.id)
        if (!result.isNullOrEmpty()) {
            val childItem = mutableListOf<FolderItem>()
            result.forEach { folder ->
                childItem.clear()
                retrieveTree.processTree(folder, childItem)
            }
        }
        val newTree = retrieveTree.endTree()
        return newTree.map {
            FolderView(
                account, it.folder, it.treeLevel
            )
        }
    }
}
