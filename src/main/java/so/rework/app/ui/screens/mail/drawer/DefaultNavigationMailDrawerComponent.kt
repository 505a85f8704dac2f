/*
 * Backs the mail navigation drawer. It turns the drawer store's accounts and folders into flat,
 * per-account lists of FolderView rows, and keeps those lists, the favorites, the expand/collapse
 * flags and the sync status in StateFlows that the UI observes. The init block fills these flows
 * and then keeps them current from store flows and event-bus subscriptions. User actions enter
 * through the override methods, which look the folder's account up in the current accounts
 * snapshot and then either open a slot dialog (create, rename, move) or launch a coroutine on the
 * component scope. Expand/collapse choices are written back to preferences so the next start can
 * restore them.
 */
package so.rework.app.ui.screens.mail.drawer

import so.rework.app.ui.screens.mail.drawer.NavigationMailDrawerComponent.FolderMenuConfig
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.delete_folder_message
import app.rendavan.desktop.desktop.generated.resources.delete_folder_title
import app.rendavan.desktop.desktop.generated.resources.restriction_delete_imap_folder

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.interactor.folder.FolderDeleteInteractor
import com.ninefolders.hd3.data.interactor.folder.MarkAllAsReadInteractor
import com.ninefolders.hd3.data.interactor.message.OpenSpamSniperInteractor
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.InitEmailSyncStatus
import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.FolderView
import com.ninefolders.hd3.domain.status.UiFolderType

import java.nio.file.Path

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.FolderItem
import so.rework.app.data.manager.RetrieveTree
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.MenuActionId
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.ShowUiProgress
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.drawer.ImportMessageStatus
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.mail.MailStateStore
import so.rework.app.ui.utils.subscribe

/**
 * Selection and drag-to-message are not handled here: they are passed on to the two callbacks
 * given by the parent.
 */
class DefaultNavigationMailDrawerComponent(
    componentContext: ComponentContext,
    internal val navigationDrawerStore: NavigationDrawerStore,
    private val stateStore: MailStateStore,
    private val onFolderSelected: (Folder) -> Unit,
    private val onMoveToMessage: (Folder, ConversationViewData?) -> Unit,
) : BaseComponent(componentContext), NavigationMailDrawerComponent {

    private val accountRepository = ServiceLocator.accountRepository
    internal val folderRepository = ServiceLocator.folderRepository
    internal val mailboxRepository = ServiceLocator.mailboxRepository
    internal val stringManger = ServiceLocator.stringManager
    private val preferenceRepository = ServiceLocator.preferenceRepository

    /**
     * Built on first use. In this class it is only reached from the special-folder branch of
     * onItemSelected.
     */
    private val openUrlInBrowserUseCase: OpenUrlInBrowserUseCase by lazy {
        OpenUrlInBrowserUseCase(
            OpenPathInSystemUseCase(ServiceLocator.shellManager)
        )
    }

    /**
     * Internal so code in the same module can emit into it. The init block also emits into it,
     * both from the store's favorites and from its own snapshot.
     */
    internal val _favoriteList = MutableStateFlow<List<FolderView>>(emptyList())
    override val favoriteList: StateFlow<List<FolderView>> = _favoriteList.asStateFlow()

    private val _inboxCategoryList: MutableStateFlow<List<FolderView>>
    override val inboxCategoryList: StateFlow<List<FolderView>>

    /**
     * Maps account id to whether that account's category section is expanded. loadCategoryExpanded
     * replaces the whole map each time, so an account that is no longer listed drops out.
     */
    private val _categoryExpanded = MutableStateFlow<Map<Long, Boolean>>(emptyMap())
    override val categoryExpanded: StateFlow<Map<Long, Boolean>> = _categoryExpanded.asStateFlow()
    internal val _folderList: MutableStateFlow<List<FolderView>>
    override val folderList: StateFlow<List<FolderView>>

    override val searchState: StateFlow<SearchState> = stateStore.searchState

    /**
     * The lambda is true for a null item, an item without a folder, or an item whose folder has
     * its expended flag set. RetrieveTree gets it while folderItems walks each account's tree.
     */
    private val retrieveTree = RetrieveTree { it?.folder == null || it.folder.expended }

    /**
     * Changed by markAllAsRead, which sets MarkAsAllRead and resets to Hide in a finally block.
     */
    internal var _showProgress: MutableStateFlow<ShowUiProgress> =
        MutableStateFlow(ShowUiProgress.Hide)
    override val showProgress: StateFlow<ShowUiProgress> =
        _showProgress.asStateFlow()

    override val currentFolder: StateFlow<Folder?> = navigationDrawerStore.currentFolder

    internal val _importMessageStatus = MutableStateFlow<ImportMessageStatus>(ImportMessageStatus.None)
    override val importMessageStatus: StateFlow<ImportMessageStatus> = _importMessageStatus.asStateFlow()

    override val accounts: StateFlow<List<Account>> = navigationDrawerStore.accounts

    /**
     * A single slot: activating a new FolderMenuConfig replaces any dialog already shown.
     */
    private val dialogNavigation = SlotNavigation<FolderMenuConfig>()

    private val _favoriteExpanded = MutableStateFlow(true)
    override val favoriteExpanded: StateFlow<Boolean> = _favoriteExpanded.asStateFlow()

    private val _accountsCollapsed = MutableStateFlow<Set<Long>>(emptySet())
    override val accountsCollapsed: StateFlow<Set<Long>> = _accountsCollapsed.asStateFlow()

    /**
     * Starts as null, meaning nothing has been set yet.
     */
    internal val _downloadingMessageMap = MutableStateFlow<Map<Long, InitEmailSyncStatus>?>(null)
    override val downloadingMessageMap: StateFlow<Map<Long, InitEmailSyncStatus>?> = _downloadingMessageMap.asStateFlow()
    /**
     * serializer = null means the open dialog is not saved with the component's state.
     * handleBackButton = false means a back press does not close it: only the dialogs' own
     * callbacks close it.
     */
    override val dialog: Value<ChildSlot<*, DialogComponent>> =
        componentContext.childSlot(
            source = dialogNavigation,
            serializer = null,
            key = "FolderMenu",
            handleBackButton = false
        ) { config, childComponentContext ->
            when (config) {
                is FolderMenuConfig.FolderEditConfig -> {
                    // The save callback only launches dialogFolderEditSaved on this component's
                    // scope. The cancel callback closes the slot.
                    DefaultFolderEditDialogComponent(
                        childComponentContext,
                        config.account,
                        config.isEditable,
                        config.folder,
                        {
                            coroutineScope.launch {
                                dialogFolderEditSaved()
                            }
                        },
                        {
                            dialogNavigation.dismiss()
                        },
                    )
                }
                is FolderMenuConfig.FolderMoveConfig -> {
                    // The only callback given here closes the slot.
                    DefaultFolderMoveDialogComponent(
                        childComponentContext,
                        config.account,
                        config.folder,
                        {
                            dialogNavigation.dismiss()
                        },
                    )
                }
            }
        }

    /**
     * These flows are assigned here instead of at their declarations because the first folder list
     * is built by folderItems. That function reads retrieveTree and navigationDrawerStore, which
     * are already set up because they are declared above this block.
     */
    init {
        val inboxCategoryItems = emptyList<FolderView>()
        _inboxCategoryList = MutableStateFlow(inboxCategoryItems)
        inboxCategoryList = _inboxCategoryList.asStateFlow()
        val initialFolderItems = folderItems(navigationDrawerStore.folders.value)
        _folderList = MutableStateFlow(initialFolderItems)
        folderList = _folderList.asStateFlow()

        // Loads persisted state asynchronously, so observers first see the defaults: favorites
        // expanded and no collapsed accounts.
        coroutineScope.launch {
            _favoriteExpanded.emit(preferenceRepository.getFavoriteExpanded())
            _favoriteList.emit(navigationDrawerStore.favoriteFolders.value)
            _folderList.emit(initialFolderItems)
            // Collapsed account ids are stored as a comma separated list
            val collapsedString = preferenceRepository.getAccountsCollapsed()
            // For example, "3,7" gives {3, 7}. An empty string splits to [""], which the blank
            // filter drops, giving an empty set. A non-numeric entry would make toLong throw.
            val collapsedSet =
                collapsedString.split(",").filter { it.isNotBlank() }.map { it.toLong() }.toSet()
            _accountsCollapsed.emit(collapsedSet)
        }

        // Rebuilds the category map every time the mail state store emits a new account list.
        coroutineScope.launch {
            stateStore.accounts
                .collect {
                    loadCategoryExpanded(it)
                }
        }

        // Also seeds the map once from the drawer store's current accounts, whatever the mail
        // store emits first.
        coroutineScope.launch {
            loadCategoryExpanded(accounts.value)
        }

        coroutineScope.launch {
            // The collector receives this component, so it can reach the internal folder flows and
            // helpers.
            navigationDrawerStore.accounts.collect(FolderListCollector(this@DefaultNavigationMailDrawerComponent))
        }

        coroutineScope.launch {
            navigationDrawerStore.favoriteFolders.collect { folders ->
                _favoriteList.emit(folders)
            }
        }

        coroutineScope.launch {
            // Each folder-list emission from the store goes to this collector, which also gets the
            // component.
            navigationDrawerStore.folders.collect(DefaultNavigationMailDrawerComponentClosure2x5x1(this@DefaultNavigationMailDrawerComponent))
        }

        coroutineScope.launch {
            // A category expand change reloads the map for every account from preferences, not
            // just the one that changed.
            subscribe<EventNotification.CategoryExpandChange>(coroutineScope, singleDispatcher) {
                loadCategoryExpanded(navigationDrawerStore.accounts.value)
            }

            subscribe<EventNotification.InitSyncProgressEvent>(coroutineScope, singleDispatcher, onEvent = DefaultNavigationMailDrawerComponentClosure2x6x2(this@DefaultNavigationMailDrawerComponent))

            subscribe<EventNotification.InitSyncDoneEvent>(coroutineScope, singleDispatcher, onEvent = DefaultNavigationMailDrawerComponentClosure2x6x3(this@DefaultNavigationMailDrawerComponent))
        }

        // This subscription is registered straight away during init, unlike the three above, which
        // are registered from inside a launched coroutine.
        subscribe<EventNotification.FolderManageChange>(coroutineScope, singleDispatcher) {
            coroutineScope.launch {
                onFolderManageChangeSync()
            }
        }
    }

    /**
     * Creates one preferences object per account, keyed by email address, and reads its
     * categoryExpanded flag. An empty account list emits an empty map.
     */
    private suspend fun loadCategoryExpanded(accounts: List<Account>) {
        val categoryExpanded = mutableMapOf<Long, Boolean>()
        accounts.forEach { account ->
            val preference = accountRepository.createAccountPreferences(account.emailAddress)
            categoryExpanded[account.id] = preference.categoryExpanded
        }
        _categoryExpanded.emit(categoryExpanded)
    }


    /**
     * Produces one flat list covering all accounts in drawer-store order. For each account,
     * beginTree finds its root nodes and processTree walks each root. The rows are then taken from
     * endTree, not from treeItems, which is cleared before every root. Each row's path name comes
     * from a linear search of the path list and falls back to "" when nothing matches.
     */
    internal fun folderItems(folders: List<Folder>): List<FolderView> {
        val folderTreeManager = ServiceLocator.createFolderTreeManager(folders)
        val withPath = folderTreeManager.withPathFolders()

        val folderList = mutableListOf<FolderView>()
        val accounts = navigationDrawerStore.accounts.value
        accounts.forEach { account ->
            val node = retrieveTree.beginTree(folders, account.id)
            if (!node.isNullOrEmpty()) {
                val treeItems = mutableListOf<FolderItem>()
                node.forEach {
                    treeItems.clear()
                    retrieveTree.processTree(it, treeItems)
                }
            }

            // With accounts A (Inbox, Sent) and B (Inbox), the result is [A header, A Inbox, A
            // Sent, B header, B Inbox]. The header is added even when beginTree returned no roots.
            val e = retrieveTree.endTree()
                .map { folderItem ->
                    val folder = folderItem.folder
                    val level = folderItem.treeLevel

                    FolderView(
                        account = account,
                        folder = folder,
                        treeLevel = level,
                        pathName = withPath.find { folder?.id == it.folder.id }?.pathName ?: "",
                    )
                }.toMutableList()
            // Each account starts with a header entry without a folder
            e.add(
                0,
                FolderView(
                    account = account,
                    folder = null,
                    treeLevel = 0,
                )
            )
            folderList.addAll(e)
        }
        return folderList
    }

    override fun onSettings() {
    }

    /**
     * The special folder never calls onFolderSelected, so the current selection stays the same.
     */
    override fun onItemSelected(folder: Folder) {
        // SpamSniper folder opens in the browser instead of the message list
        if (folder.type == 53) {
            // If the account is missing or cannot be mapped, nothing happens. Failures while
            // building or opening the URL are logged and swallowed.
            coroutineScope.launch(Dispatchers.IO) {
                val accountEntity = accountRepository.getAccount(folder.accountId)
                    ?: return@launch
                val account = accountEntity.toUiMapper() ?: return@launch
                try {
                    val spamSniperInteractor = OpenSpamSniperInteractor()
                    val url = spamSniperInteractor.invoke(account)
                    openUrlInBrowserUseCase.invoke(url)
                } catch (e: Exception) {
                    LogTimber.wtf(e)
                }
            }
        } else {
            onFolderSelected(folder)
        }
    }

    override fun onExpand(folder: Folder, expand: Boolean) {
        // Runs on the IO dispatcher, away from the caller's thread.
        coroutineScope.launch(Dispatchers.IO) {
            onExpandFolder(folder, expand)
        }
    }

    override fun updateFavorite(folder: Folder, favorite: Boolean) {
        coroutineScope.launch {
            updateFavoriteFolder(folder, favorite)
        }
    }

    override fun updateFavoriteSort(favorites: List<FolderView>) {
        coroutineScope.launch {
            // Header rows carry no folder, so mapNotNull drops them. The remaining folders are
            // stored in the order the list gives them.
            folderRepository.updateFavoriteOrder(favorites.mapNotNull { it.folder })
        }
    }

    /**
     * A folder whose account is not in the current snapshot is silently ignored.
     */
    override fun deleteFolder(folder: Folder) {
        coroutineScope.launch {
            val accounts = accounts.value
            val account = accounts.firstOrNull { it.id == folder.accountId }
                ?: return@launch

            // A folder with children on an IMAP or Gmail account is not deleted. The user only
            // sees a notice, which has no negative button.
            if (folder.hasChildren && (account.isImap || account.isGmail)) {
                val dialogInfo = DialogInfo(
                    title = StringValue(Res.string.delete_folder_title),
                    message = StringValue(Res.string.restriction_delete_imap_folder),
                    negative = null,
                )

                showUserActionDialogAndWait(dialogInfo)
            } else {
                val title = StringValue(Res.string.delete_folder_title)
                // A null name becomes empty, so the message still formats.
                val folderName = folder.name.orEmpty()
                val message = getString(Res.string.delete_folder_message, folderName)
                val dialogInfo = DialogInfo(
                    title = title,
                    message = StringValue(rawString = message),
                )
                val userAction = showUserActionDialogAndWait(dialogInfo)
                // Deletion happens only on an explicit Ok. Any other dialog result leaves the
                // folder in place.
                if (userAction == DialogUserAction.Ok) {
                    val folderDeleteInteractor = FolderDeleteInteractor(ServiceLocator)
                    folderDeleteInteractor.invoke(account.id, folder)
                }
            }
        }
    }

    override fun showCreateFolder(folder: Folder) {
        val accounts = accounts.value
        val account = accounts.firstOrNull { it.id == folder.accountId }
            ?: return

        // The third argument is the dialog's isEditable flag: false for create, true for rename.
        val config = FolderMenuConfig.FolderEditConfig(account, folder, false)
        dialogNavigation.activate(config)
    }

    override fun showRenameFolder(folder: Folder) {
        val accounts = accounts.value
        val account = accounts.firstOrNull { it.id == folder.accountId }
            ?: return

        val config = FolderMenuConfig.FolderEditConfig(account, folder, true)
        dialogNavigation.activate(config)
    }

    override fun markAllAsRead(folder: Folder) {
        val accounts = accounts.value
        // The accounts snapshot is taken on the calling thread, before the coroutine starts.
        coroutineScope.launch(Dispatchers.IO) {
            _showProgress.emit(ShowUiProgress.MarkAsAllRead)

            val accountFolders = mutableListOf<Pair<Account, Folder?>>()
            // A combined folder fans out to every account's mailbox of the same type. Accounts
            // without such a mailbox get a null entry, which the loop below skips. For example, a
            // combined Inbox over three accounts, one of which has no inbox, runs the interactor
            // twice.
            if (!folder.isCombinedAccount) {
                val account = accounts.firstOrNull { it.id == folder.accountId }
                if (account != null) {
                    accountFolders.add(Pair(account, folder))
                }
            } else {
                accounts.forEach { account ->
                    val targetFolder = mailboxRepository.getMailboxByAccountIdAndType(
                        account.id,
                        UiFolderType.toMailboxType(folder.type),
                    )?.toUiMapper(stringManger)

                    accountFolders.add(Pair(account, targetFolder))
                }
            }

            try {
                accountFolders.forEach { (account, folder) ->
                    if (folder != null) {
                        val interactor =
                            MarkAllAsReadInteractor(account, ServiceLocator)
                        interactor.invoke(folder)
                    }
                }
            } finally {
                _showProgress.emit(ShowUiProgress.Hide)
            }
        }
    }

    override fun emptyFolder(folder: Folder) {
        // The snapshot is read before switching to IO, so emptyFolderAction works on the accounts
        // known at the time of the call.
        val accounts = accounts.value
        coroutineScope.launch(Dispatchers.IO) {
            emptyFolderAction(
                folder, accounts
            )
        }
    }

    override fun dropMoveToMessage(folder: Folder, conv: ConversationViewData?) {
        onMoveToMessage(folder, conv)
    }

    /**
     * An unknown account id leaves the menu action unhandled.
     */
    override fun onMoreMenuAction(accountId: Long, menuId: MenuActionId) {
        val accounts = accounts.value
        val account = accounts.firstOrNull { it.id == accountId }
            ?: return

        coroutineScope.launch {
            moreMenuAction(menuId, account)
        }
    }

    override fun refreshFolder(folder: Folder) {
        val accounts = accounts.value
        // Combined folders are refreshed under Account.unifiedAccount instead of a single
        // looked-up account.
        val account = if (!folder.isCombinedAccount) {
            accounts.firstOrNull { it.id == folder.accountId }
                ?: return
        } else {
            Account.unifiedAccount
        }

        coroutineScope.launch {
            refreshFolderAction(account, folder)
        }
    }

    override fun moveFolder(folder: Folder) {
        val accounts = accounts.value
        val account = accounts.firstOrNull { it.id == folder.accountId }
            ?: return

        val config = FolderMenuConfig.FolderMoveConfig(account, folder)
        dialogNavigation.activate(config)
    }

    override suspend fun trackListScroll(position: Int, delta: Int, totalCount: Int) {
        ServiceLocator.analyticsManager
            .tracking(AnalyticsAction.FolderListScroll(
                name = currentFolder.value?.name.orEmpty(),
                position = position,
                delta = delta,
                totalFolderCount = totalCount
            ))
    }

    override fun updateCategoryExpanded(accountId: Long, expand: Boolean) {
        val accounts = accounts.value
        // With no accounts there is nothing to update, so the method returns before any lookup.
        if (accounts.isEmpty()) return
        val account = accounts.firstOrNull { it.id == accountId }
            ?: return

        coroutineScope.launch {
            val preferences = accountRepository.createAccountPreferences(account.emailAddress)
            // The flag is written to preferences first, and then the whole map is rebuilt from
            // preferences, so the flow shows stored values.
            preferences.categoryExpanded = expand
            loadCategoryExpanded(accounts)
        }
    }

    override fun onImportMessages(folder: Folder, paths: List<Path>) {
        val accounts = accounts.value
        val account = accounts.firstOrNull { it.id == folder.accountId }
            ?: return

        coroutineScope.launch {
            importMessagesAction(paths, account, folder)
        }
    }

    override fun updateFavoriteExpanded(expand: Boolean) {
        coroutineScope.launch {
            // Emits before persisting, so the UI updates even if the preference write is slow.
            _favoriteExpanded.emit(expand)
            preferenceRepository.setFavoriteExpanded(expand)
        }
    }

    override fun updateAccountCollapsed(accountId: Long, collapse: Boolean) {
        coroutineScope.launch {
            // Works on a copy of the set. Collapsing an account that is already collapsed, or
            // expanding one that is not, still re-emits and re-saves the same set.
            val current = _accountsCollapsed.value.toMutableSet()
            if (collapse) {
                current.add(accountId)
            } else {
                current.remove(accountId)
            }
            _accountsCollapsed.emit(current)

            // This uses the same comma format that init parses. For example, {3, 7} is saved as
            // "3,7", and an empty set is saved as "".
            val collapsedString = current.joinToString(",")
            preferenceRepository.setAccountsCollapsed(collapsedString)
        }
    }

    override fun dropMoveToFolder(folder: Folder, targetFolder: Folder) {
        // Dropping a folder onto itself does nothing.
        if (folder.id == targetFolder.id) return

        val accounts = accounts.value
        val account = accounts.firstOrNull { it.id == folder.accountId }
            ?: return

        coroutineScope.launch {
            dropMoveToFolderAction(account, targetFolder, folder)
        }
    }
}
