/*
 * Backs a dialog that moves one folder under another folder of the same account. On creation it
 * loads the account's folders and turns them into an indented, flattened tree of candidate
 * targets. It rebuilds that tree on every FolderUiChange event for this account, including the
 * events it publishes itself after an expand toggle or a move. The chosen target lives in
 * targetFolder, set by updateSelectFolder and read by folderMove.
 */
package so.rework.app.ui.screens.mail.drawer

import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.ninefolders.hd3.data.interactor.folder.FolderMoveInteractor
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.repository.FolderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.FolderItem
import so.rework.app.data.manager.RetrieveTree
import so.rework.app.ui.screens.base.BaseComponent

class DefaultFolderMoveDialogComponent(
    componentContext: ComponentContext,
    override val account: Account,
    val folder: Folder,
    val onDismissed: () -> Unit
) : FolderMoveDialogComponent, BaseComponent(componentContext) {

    private val folderRepository: FolderRepository = ServiceLocator.folderRepository

    private val _folders = MutableStateFlow<List<Folder>>(emptyList())
    override val folders: StateFlow<List<Folder>> = _folders.asStateFlow()

    private val _folderList = MutableStateFlow<List<MoveFolderView>>(emptyList())
    override val folderList: StateFlow<List<MoveFolderView>> = _folderList.asStateFlow()

    private val _targetFolder = MutableStateFlow<Folder?>(null)
    override val targetFolder: StateFlow<Folder?> = _targetFolder.asStateFlow()

    // Only descend into folders that are expanded
    private val retrieveTree = RetrieveTree {
        // A null item, or one with a null folder, also passes, so only real folders are judged by
        // their expended flag.
        it == null || it.folder == null || it.folder.expended
    }

    init {
        coroutineScope.launch {
            // folderChanged suspends, so the first load runs in the component's scope while the
            // event subscription starts at once.
            folderChanged()
        }

        watchAppChange()
    }

    private fun watchAppChange() {
        GlobalBroker.subscribe(
            this,
            EventNotification.FolderUiChange::class,
            coroutineScope,
            singleDispatcher,
            false,
            false,
            0L,
            0L
        ) { event: EventNotification.FolderUiChange ->
            if (event.accountId == account.id) {
                folderChanged()
            }
        }

        // Drop the subscription together with the component
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            // An already destroyed lifecycle would never fire doOnDestroy, so the subscription is
            // dropped immediately instead.
            GlobalBroker.unsubscribe(this)
        } else {
            lifecycle.doOnDestroy { GlobalBroker.unsubscribe(this) }
        }
    }

    private suspend fun folderChanged() {
        val list = folderRepository.getFolders(account)
        // The raw list is emitted before the derived views, so folders can briefly be newer than
        // folderList.
        _folders.emit(list)

        val folders = folderItems(list)
        _folderList.emit(folders)
    }

    private fun folderItems(
        list: List<Folder>
    ): List<MoveFolderView> {

        val treeManager = ServiceLocator.createFolderTreeManager(list)
        val fullPathFolders = treeManager.withPathFolders()

        var items = retrieveTree.beginTree(list, account.id)
        // With no root items the dialog offers no targets at all.
        if (items.isNullOrEmpty()) return emptyList()

        if (account.isGmail) {
            // For Gmail accounts, system roots are removed before the walk, so none of them is
            // ever listed.
            items = items.filterNot { it.isSystemFolder || it.isGmailSystemFolder }
        }

        val treeItems = ArrayList<FolderItem>()
        items.forEach {
            // Each root is walked into a cleared buffer; the collected rows come from endTree, not
            // from treeItems.
            treeItems.clear()
            retrieveTree.processTree(it, treeItems)
        }

        val resultItems = retrieveTree.endTree()

        return resultItems.filter { it.folder != null }.map {
            val folder = it.folder ?: return@map null

            // A folder whose path contains the moved folder's name can't be a target
            val fullPathFolder = fullPathFolders.find { it.folder.id == folder.id }
            // Example: moving "Work", a candidate with path "Inbox/Work/Q1" splits into a part
            // equal to "Work" and is disabled. A folder with no path entry is disabled too,
            // through the "?: true".
            val isEnable = !(fullPathFolder?.pathName?.split("/")?.any { it == this.folder.name } ?: true)

            MoveFolderView(
                folder = folder,
                level = it.treeLevel,
                enable = isEnable && !folder.isTrash)
        }.filterNotNull()
    }

    override fun updateSelectFolder(folder: Folder?) {
        coroutineScope.launch {
            _targetFolder.emit(folder)
        }
    }

    override fun onExpand(folder: Folder, expand: Boolean) {
        coroutineScope.launch(Dispatchers.IO) {
            // The expand flag is written off the main thread; the published event makes the
            // subscription rebuild the tree with the new state.
            folderRepository.updateFolderExpand(folder.id, expand)
            GlobalBroker.publish(EventNotification.FolderUiChange(folder.accountId, folder.id))
        }
    }

    override fun folderMove() {
        // With no target selected, nothing happens and the dialog stays open.
        val target = targetFolder.value ?: return

        coroutineScope.launch {
            val folderMove = FolderMoveInteractor(ServiceLocator)
            folderMove(account.id, target, folder)
            GlobalBroker.publish(EventNotification.FolderUiChange(folder.accountId, folder.id))
            // The dialog closes only after the move and the change event have both finished.
            onDismissed()
        }
    }

    override fun onDismissClicked() {
        onDismissed()
    }
}
