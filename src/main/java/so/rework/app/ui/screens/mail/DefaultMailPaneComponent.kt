/*
 * Keeps the mail pane's state as flows and builds its child components. The drawer is a slot keyed
 * by an account. The list and thread details come from one ContentsState, which changes only
 * through functions sent on contentsNavigation. Repository reads run on Dispatchers.IO, and
 * conversation navigation triggered by the list switches to Dispatchers.Main. App events
 * subscribed in the constructor refresh accounts, folders and the reading pane. Picking a folder
 * sets currentFolder, runs the folder-change handler and clears any active search. The search
 * methods create a MailSearchState from the current folder the first time it is needed, then emit
 * changed copies of it.
 */
package so.rework.app.ui.screens.mail

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.Child
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.children.ChildNavState
import com.arkivanov.decompose.router.children.NavState
import com.arkivanov.decompose.router.children.SimpleChildNavState
import com.arkivanov.decompose.router.children.SimpleNavigation
import com.arkivanov.decompose.router.children.children
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.SuggestionItem
import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.search.SearchSyntaxItem
import com.ninefolders.hd3.domain.model.search.SearchSyntaxKeyword
import com.ninefolders.hd3.domain.model.search.SearchSyntaxType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.FolderView
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.teamdev.jxbrowser.browser.Browser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.ViewMode
import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.model.globalfocus.FocusObserver
import so.rework.app.ui.model.store.AiStateStore
import so.rework.app.ui.screens.attachments.AttachCloudFileHelper
import so.rework.app.ui.screens.attachments.AttachCloudFileListener
import so.rework.app.ui.screens.attachments.DefaultAttachmentActionComponent
import so.rework.app.ui.screens.base.DefaultAppPaneComponent
import so.rework.app.ui.screens.base.RecentSearchComponent
import so.rework.app.ui.screens.base.component.DefaultWebActionComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.screens.mail.detail.quickagent.QuickAgentComponent
import so.rework.app.ui.screens.mail.detail.quickagent.QuickAgentPaneComponent
import so.rework.app.ui.screens.mail.detail.threads.DefaultThreadDetailComponent
import so.rework.app.ui.screens.mail.detail.threads.ThreadDetailComponent
import so.rework.app.ui.screens.mail.detail.threads.ThreadViewWebComponent
import so.rework.app.ui.screens.mail.detail.viewmessage.SplitViewData
import so.rework.app.ui.screens.mail.drawer.DefaultNavigationMailDrawerComponent
import so.rework.app.ui.screens.mail.drawer.NavigationDrawerStore
import so.rework.app.ui.screens.mail.drawer.NavigationMailDrawerComponent
import so.rework.app.ui.screens.mail.list.DefaultMailListComponent
import so.rework.app.ui.screens.mail.list.MailListComponent
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.MailViewerWindowArg
import java.util.concurrent.atomic.AtomicReference

/**
 * The mail pane: the folder drawer, the message list of the chosen folder and the thread of the chosen
 * conversation beside or instead of it, with search over the pane.
 */
class DefaultMailPaneComponent(
    componentContext: ComponentContext,
    private val webViewEngine: WebViewEngine,
    internal val appRouter: AppRouter,
    appPane: AppPane,
    toastComponent: ToastComponent,
    recentSearchComponent: RecentSearchComponent,
    private val focusObserver: FocusObserver,
    private val aiStateStore: AiStateStore,
) : DefaultAppPaneComponent(
    componentContext = componentContext,
    appRouter = appRouter,
    appPane = appPane,
    toastComponent = toastComponent,
    recentSearchComponent = recentSearchComponent,
), MailPaneComponent, NavigationDrawerStore {

    internal val accountRepository = ServiceLocator.accountRepository
    /**
     * Unlike the other repositories here, this one is read from ServiceLocator on every access
     * instead of once at construction.
     */
    internal val workspaceRepository get() = ServiceLocator.workspaceRepository
    internal val folderRepository = ServiceLocator.folderRepository
    private val preferenceRepository = ServiceLocator.preferenceRepository

    /**
     * Every thread details child created after this is set receives it. The onDestroy callback
     * below closes it through the engine and sets it back to null.
     */
    internal var browser: Browser? = null
    /**
     * Must be set before a conversation can open: openConversation does nothing while this is
     * null, and createDetails calls requireNotNull on it.
     */
    internal var webComponent: ThreadViewWebComponent? = null

    /**
     * The same store instance is handed to the drawer and to every list child, so they all share
     * one view of accounts and mail state.
     */
    private val stateStore = MailStateStore(SearchState.DashboardSearchState(activate = false, focused = false, query = null))

    /**
     * Starts on the unified account; accountChanged, folderChanged and moveToThreadInternal
     * replace it.
     */
    internal val _currentAccount = MutableStateFlow(Account.unifiedAccount)
    override val currentAccount: StateFlow<Account> = _currentAccount.asStateFlow()

    /**
     * The lookup list used throughout this class to turn account ids and email addresses back into
     * Account objects.
     */
    override val accounts: StateFlow<List<Account>> = stateStore.accounts

    private val _currentFolder = MutableStateFlow<Folder?>(null)
    override val currentFolder: StateFlow<Folder?> = _currentFolder.asStateFlow()

    internal val _folders = MutableStateFlow<List<Folder>>(emptyList())
    override val folders: StateFlow<List<Folder>> = _folders.asStateFlow()

    private val _favoriteFolders = MutableStateFlow<List<FolderView>>(emptyList())
    override val favoriteFolders: StateFlow<List<FolderView>> = _favoriteFolders.asStateFlow()

    private val _showSearchReform = MutableStateFlow(false)
    override val showSearchReform: StateFlow<Boolean> = _showSearchReform.asStateFlow()

    private val _searching = MutableStateFlow(false)
    override val searching: StateFlow<Boolean> = _searching.asStateFlow()

    /**
     * A plain property rather than a flow, so collectors are not told when
     * updatePositionPercentage changes it; readers get the latest value only when they read it. It
     * starts at 0.4.
     */
    override var initialPositionPercentage: Float = 0.4f
        private set

    /**
     * Starting widths of the list column and the quick agent column. They change only through
     * updateMailListViewWidth and updateQuickAgentViewWidth.
     */
    private val _mailListViewWidth = MutableStateFlow(360f)
    override val mailListViewWidth: StateFlow<Float> = _mailListViewWidth.asStateFlow()

    private val _quickAgentViewWidth = MutableStateFlow(420f)
    override val quickAgentViewWidth: StateFlow<Float> = _quickAgentViewWidth.asStateFlow()

    /**
     * Starts from the saved preference. setReadingPane writes both the preference and this flow. A
     * SplitModeChange event updates only this flow.
     */
    private val _readingPane = MutableStateFlow(preferenceRepository.readingPanePosition)
    override val readingPane: StateFlow<ReadingPane> = _readingPane.asStateFlow()

    /**
     * With room for one buffered value, notifyToast's tryEmit can queue a signal without
     * suspending. A second signal sent before a collector takes the first is dropped.
     */
    private val _toastBarNotify = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    override val toastBarNotify: SharedFlow<Unit> = _toastBarNotify.asSharedFlow()

    internal val _useQuickAgent = MutableStateFlow(false)
    override val useQuickAgent: StateFlow<Boolean> = _useQuickAgent.asStateFlow()

    /**
     * Same single-slot buffering as toastBarNotify, so focus requests are one-shot signals rather
     * than a held state.
     */
    internal val _listViewFocus = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    override val listViewFocus: SharedFlow<Unit> = _listViewFocus.asSharedFlow()

    /**
     * Declared nullable but starts as Normal. changeViewMode and toggleViewMode are the only
     * writers in this class.
     */
    private val _viewMode = MutableStateFlow<ViewMode?>(ViewMode.Normal)
    override val viewMode: StateFlow<ViewMode?> = _viewMode.asStateFlow()

    /**
     * Stays null until a search method emits a state built by newSearchState. While it is null,
     * new details children get a null search flow from asNonNull.
     */
    private val _searchState = MutableStateFlow<SearchState.MailSearchState?>(null)
    override val searchState: StateFlow<SearchState.MailSearchState?> = _searchState.asStateFlow()

    /**
     * Built on first access; changeViewMode, toggleViewMode and onQuickAgentThreadData all trigger
     * it. It runs on a DefaultComponentContext wrapping the pane's own lifecycle, so it lives as
     * long as the pane rather than as long as any one child. It starts with an empty query and no
     * thread data; thread data arrives later through the details child's onQuickAgentThreadData.
     */
    override val quickAgentComponent: QuickAgentComponent by lazy {
        QuickAgentPaneComponent(
            componentContext = com.arkivanov.decompose.DefaultComponentContext(lifecycle),
            appRouter = appRouter,
            paneHandler = DefaultMailPaneComponentQuickAgentComponentClosure2x1(this),
            engine = webViewEngine,
            queryStr = "",
            currentThreadData = { null },
        )
    }

    // drawer
    private val drawerNavigation = SlotNavigation<Account>()
    /**
     * The slot's configuration is the account that activateDrawer passes in. With a null
     * serializer the slot is not saved and restored. handleBackButton is false, so a back press
     * does not dismiss the drawer. A drawer folder pick goes through changeFolder. A
     * move-to-message request goes to whichever list child exists when the launched coroutine
     * runs, or is dropped if there is none.
     */
    override val drawerSlot: Value<ChildSlot<*, NavigationMailDrawerComponent>> =
        childSlot(
            source = drawerNavigation,
            serializer = null,
            key = "mail-drawer",
            handleBackButton = false,
        ) { _, context ->
            DefaultNavigationMailDrawerComponent(
                componentContext = context,
                navigationDrawerStore = this,
                stateStore = stateStore,
                onFolderSelected = { folder -> changeFolder(folder) },
                onMoveToMessage = { folder, conversation ->
                    coroutineScope.launch { children.value.listChild?.instance?.onMoveToMessage(folder, conversation) }
                },
            )
        }

    // list and details
    internal sealed interface ContentsConfig {
        /**
         * Configurations are data classes, so they compare by value. Decompose keeps a child whose
         * configuration is unchanged and replaces it when, for example, the folder differs.
         */
        data class List(val account: Account, val folder: Folder) : ContentsConfig
        data class Details(val account: Account, val folder: Folder, val conversation: Conversation) : ContentsConfig
    }

    /**
     * The single navigation state of the contents area. Its list of children is computed on each
     * read from these four fields, not stored.
     */
    internal data class ContentsState(
        val readingPane: ReadingPane,
        val account: Account? = null,
        val folder: Folder? = null,
        val conversation: Conversation? = null,
    ) : NavState<ContentsConfig> {
        override val children: List<ChildNavState<ContentsConfig>>
            get() {
                // The initial state has no account or folder, so the pane shows no list or details
                // until a folder change fills them in.
                if (account == null || folder == null) return emptyList()
                // Only in NoSplit with an open conversation is the list held at CREATED: it stays
                // alive but paused while the details fill the pane. For example, NoSplit with
                // conversation c gives List at CREATED and Details(c) at RESUMED. Any other pane
                // with c gives both RESUMED. Without c, only List exists, RESUMED.
                val listStatus = if (readingPane == ReadingPane.NoSplit && conversation != null) {
                    ChildNavState.Status.CREATED
                } else {
                    ChildNavState.Status.RESUMED
                }
                // listOfNotNull drops the Details entry when conversation is null, so closing a
                // conversation destroys its details child.
                return listOfNotNull(
                    SimpleChildNavState(ContentsConfig.List(account, folder), listStatus),
                    conversation?.let {
                        SimpleChildNavState(ContentsConfig.Details(account, folder, it), ChildNavState.Status.RESUMED)
                    },
                )
            }
    }

    /**
     * Each navigation event is a function from the old state to the new one, applied by
     * navTransformer. Callers therefore navigate with copy(...) changes.
     */
    internal val contentsNavigation = SimpleNavigation<(ContentsState) -> ContentsState>()

    /**
     * saveState and restoreState return null, so nothing is saved or restored; after recreation
     * the contents start again from initialState with the current reading pane. stateMapper looks
     * only at Child.Created entries, so a list held at CREATED still shows up as listChild. Its
     * casts follow createChild's mapping: List configurations produce MailListComponent and
     * Details configurations produce ThreadDetailComponent.
     */
    override val children: Value<MailPaneComponent.Children> =
        children(
            source = contentsNavigation,
            key = "mail-contents",
            initialState = { ContentsState(readingPane = _readingPane.value) },
            saveState = { null },
            restoreState = { null },
            navTransformer = { state, event -> event(state) },
            stateMapper = { state, children ->
                val created = children.filterIsInstance<Child.Created<ContentsConfig, Any>>()
                MailPaneComponent.Children(
                    readingPane = state.readingPane,
                    listChild = created.firstOrNull { it.configuration is ContentsConfig.List }
                        ?.let { Child.Created(it.configuration, it.instance as MailListComponent) },
                    detailsChild = created.firstOrNull { it.configuration is ContentsConfig.Details }
                        ?.let { Child.Created(it.configuration, it.instance as ThreadDetailComponent) },
                )
            },
            childFactory = { config, context -> createChild(config, context) },
        )

    /**
     * Returns Any because Decompose's children() takes a single child type for both
     * configurations. stateMapper casts each instance back to its own type.
     */
    private fun createChild(config: ContentsConfig, context: ComponentContext): Any =
        when (config) {
            is ContentsConfig.List -> createList(config, context)
            is ContentsConfig.Details -> createDetails(config)
        }

    /**
     * The list receives the live readingPane and searchState flows, so it follows later changes
     * without being rebuilt. Its open and close callbacks switch to Dispatchers.Main before
     * changing contentsNavigation. The viewer window reads the organizeByThread preference at the
     * moment it is opened.
     */
    private fun createList(config: ContentsConfig.List, context: ComponentContext): MailListComponent =
        DefaultMailListComponent(
            componentContext = context,
            account = config.account,
            folder = config.folder,
            stateStore = stateStore,
            appRouter = appRouter,
            searchState = searchState,
            aiStateStore = aiStateStore,
            readingPane = readingPane,
            onOpenConversation = { conversation, _ -> withContext(Dispatchers.Main) { openConversation(conversation) } },
            onCloseConversation = { withContext(Dispatchers.Main) { closeConversation() } },
            onOpenViewer = { conversation, folder ->
                appRouter.showMailViewer(
                    MailViewerWindowArg(
                        accountId = conversation.accountId,
                        conversation = conversation,
                        conversationChildren = conversation.messages,
                        folderType = folder.type,
                        useThread = preferenceRepository.organizeByThread,
                    )
                )
            },
            onUpdateQuota = { account -> updateMailboxQuota(account) },
        )

    /**
     * Several values are captured only when the child is built: browser, the asNonNull snapshot,
     * firstSelectFromSearch, useThread and initialReadingPane. Later changes to them do not reach
     * an existing details child. A new child appears only when the Details configuration changes,
     * that is, when another conversation is opened.
     */
    private fun createDetails(config: ContentsConfig.Details): ThreadDetailComponent {
        val account = config.account
        val screenType = ScreenType(pane = AppPane.MailPane)
        // The list child is looked up on every call rather than captured. Split-view buttons
        // therefore follow a list that was replaced after this child was built. Without a list,
        // nextEnabled and previousEnabled are false and onNext and onPrevious do nothing.
        val list = { children.value.listChild?.instance }
        // onMenuAction reports true whether or not a list child took the action.
        return DefaultThreadDetailComponent(
            conversation = config.conversation,
            screenType = screenType,
            account = account,
            selectionChildId = null,
            splitViewData = SplitViewData(
                nextEnabled = { id -> list()?.nextMessageEnabled(id) == true },
                previousEnabled = { id -> list()?.previousMessageEnabled(id) == true },
                onNext = { id -> list()?.onNextMessage(id) },
                onPrevious = { id -> list()?.onPreviousMessage(id) },
            ),
            browser = browser,
            searchState = searchState.asNonNull(),
            attachmentComponent = DefaultAttachmentActionComponent(account.id, appRouter, screenType),
            webActionComponent = DefaultWebActionComponent(appRouter, screenType, account.id),
            appRouter = appRouter,
            firstSelectFromSearch = _searchState.value?.isSearchMode == true,
            folder = config.folder,
            onMenuAction = { action, id ->
                list()?.onSuspendContextMenuAction(action, id)
                true
            },
            webComponent = requireNotNull(webComponent),
            openDraft = { draft -> appRouter.editDraft(draft) },
            useThread = preferenceRepository.organizeByThread,
            fromAgent = false,
            onCloseDetails = {
                coroutineScope.launch(block = DefaultMailPaneComponentChildClosure16x1(this))
            },
            onSelected = { convId ->
                if (convId != null) {
                    // A null id from the details child is ignored; only a real conversation id
                    // starts the launched step.
                    coroutineScope.launch(block = DefaultMailPaneComponentChildClosure17x1(this, convId))
                }
            },
            onQuickAgentThreadData = { data -> quickAgentComponent.onThreadData(data) },
            onShortcut = { shortcut ->
                coroutineScope.launch(block = DefaultMailPaneComponentChildClosure19x1(this, shortcut))
            },
            attachmentRepository = ServiceLocator.attachmentRepository,
            appChangeNotifier = ServiceLocator.appChangeNotifier,
            accountRepository = accountRepository,
            conversationRepository = ServiceLocator.conversationRepository,
            messageRepository = ServiceLocator.messageRepository,
            aiIntelligenceController = ServiceLocator.aiIntelligenceController,
            fileManager = ServiceLocator.fileManager,
            preferenceRepository = preferenceRepository,
            openUrlInBrowserUseCase = OpenUrlInBrowserUseCase(OpenPathInSystemUseCase(ServiceLocator.shellManager)),
            externalImageAlwaysChecker = ServiceLocator.externalImageAlwaysChecker,
            supportExtractionAi = preferenceRepository.aiExtractionConfig,
            cloudAttachmentHelper = AttachCloudFileHelper(DetailCloudFileListener),
            initialReadingPane = _readingPane.value,
        )
    }

    /**
     * Returns null when no search state exists yet. Otherwise it returns a flow seeded with the
     * current state that ignores later nulls, so the details child always has the last non-null
     * value. For example, with states A, then null, then B, the flow gives A, keeps A, then gives
     * B. Each call starts its own collector in the pane's scope, and that collector runs until the
     * scope ends.
     */
    private fun StateFlow<SearchState.MailSearchState?>.asNonNull(): StateFlow<SearchState.MailSearchState>? =
        value?.let { initial ->
            val flow = MutableStateFlow(initial)
            coroutineScope.launch { collect { if (it != null) flow.value = it } }
            flow.asStateFlow()
        }

    init {
        // Launched before the event subscriptions are registered, so it runs independently of them
        // in the pane's coroutine scope.
        coroutineScope.launch(block = DefaultMailPaneComponentClosure1x1(webViewEngine, this))
        watchAppChange()
    }

    private fun watchAppChange() {
        // Each subscription lives in coroutineScope and so ends with the pane. The reading pane
        // flow changes at once; the launched step takes the rest of the handling, and the saved
        // preference is not touched here.
        subscribe<EventNotification.SplitModeChange>(coroutineScope) {
            _readingPane.value = it.readingPane
            coroutineScope.launch(block = DefaultMailPaneComponentWatchAppChangeClosure10x1(this@DefaultMailPaneComponent, it))
        }
        subscribe<EventNotification.AccountChange>(coroutineScope) {
            accountChanged()
        }
        subscribe<EventNotification.FolderListChange>(coroutineScope) {
            // Folder-list changes and folder-and-message changes both run the same handler with
            // the event's account id.
            DefaultMailPaneComponentWatchAppChangeClosure12x1(this@DefaultMailPaneComponent).invoke(it.accountId)
        }
        subscribe<EventNotification.FolderAndMessageChange>(coroutineScope) {
            DefaultMailPaneComponentWatchAppChangeClosure12x1(this@DefaultMailPaneComponent).invoke(it.accountId)
        }
    }

    // called by the closures

    internal suspend fun accountChanged() {
        // Accounts are fetched and mapped on Dispatchers.IO, then handed to the shared store
        // before the current account is chosen again.
        val accounts = withContext(Dispatchers.IO) {
            accountRepository.getAccounts().map { it.toUiMapper() }
        }
        stateStore.updateAccounts(accounts)
        val current = _currentAccount.value
        // The current account is kept if its id is still present. Otherwise: with more than one
        // account, the unified account; with exactly one, that account; with none, the unified
        // account. For example, if current id 7 is removed and accounts 2 and 3 remain, the result
        // is the unified account. If only account 2 remains, the result is account 2.
        val next = accounts.firstOrNull { it.id == current.id }
            ?: if (accounts.size > 1) Account.unifiedAccount else accounts.firstOrNull() ?: Account.unifiedAccount
        _currentAccount.value = next
        // Folders are reloaded before updateFavorites runs, because updateFavorites builds from
        // _folders.value.
        _folders.emit(withContext(Dispatchers.IO) { folderRepository.getListAllFolders() })
        updateFavorites()
    }

    /**
     * Returns as soon as the collector is launched on Dispatchers.IO. Every sync-state emission
     * then reloads all folders and recomputes favorites until the pane's scope ends. Each call
     * starts a separate collector.
     */
    internal suspend fun monitorSyncState() {
        coroutineScope.launch(Dispatchers.IO) {
            ServiceLocator.syncStateRepository.syncStateFlow().collect {
                _folders.emit(folderRepository.getListAllFolders())
                updateFavorites()
            }
        }
    }

    /**
     * Keeps folders whose favorites count is above zero and pairs each with its owning account. A
     * favorite whose account is not in accounts.value is left out. For example, folders with
     * favorites 0, 2 and 1, where the last belongs to an unknown account, give one FolderView.
     */
    private fun updateFavorites() {
        val accountsById = accounts.value.associateBy { it.id }
        _favoriteFolders.value = _folders.value
            .filter { it.favorites > 0 }
            .mapNotNull { folder -> accountsById[folder.accountId]?.let { FolderView(it, folder) } }
    }

    /**
     * An unknown or null accountId falls back to the current account. For a combined account the
     * cached folder list is searched; otherwise the account's folders are loaded. The first match
     * is used, in this order: that account's inbox, any inbox, the first folder. An empty list
     * returns without any change. The current account then becomes the account that owns the
     * chosen folder, if that account is listed.
     */
    internal suspend fun folderChanged(accountId: Long?, userSelected: Boolean) {
        val account = accounts.value.firstOrNull { it.id == accountId } ?: _currentAccount.value
        val folder = withContext(Dispatchers.IO) {
            val folders = if (account.isCombined) _folders.value else folderRepository.getFolders(account)
            folders.firstOrNull { it.accountId == account.id && it.type == Folder.TYPE_INBOX }
                ?: folders.firstOrNull { it.type == Folder.TYPE_INBOX }
                ?: folders.firstOrNull()
        } ?: return
        _currentAccount.value = accounts.value.firstOrNull { it.id == folder.accountId } ?: account
        folderChangeInternal(folder, userSelected)
    }

    /**
     * currentFolder is set before the contents change, so anything reading it during the change
     * already sees the new folder. The account is resolved the same way as in folderChanged.
     */
    private suspend fun folderChangeInternal(folder: Folder, userSelected: Boolean) {
        _currentFolder.value = folder
        val account = AtomicReference<Account?>(
            accounts.value.firstOrNull { it.id == folder.accountId } ?: _currentAccount.value
        )
        withContext(Dispatchers.Main) {
            // Runs on Dispatchers.Main and receives the resolved account, wrapped in an
            // AtomicReference, together with the folder.
            DefaultMailPaneComponentChangeFolderClosure2(this@DefaultMailPaneComponent, account, folder).invoke(this)
        }
        if (userSelected) {
            // Launched on Dispatchers.IO only for user-initiated changes; the launch does not wait
            // for it to finish.
            coroutineScope.launch(Dispatchers.IO, block = DefaultMailPaneComponentFolderChangeInternalClosure2(this))
        }
        // An existing search is deactivated and its items and options cleared, so a folder switch
        // never carries results from the old folder. With no search state, nothing is emitted.
        _searchState.value?.let { state ->
            _searchState.emit(state.copy(activate = false, searchItems = null, searchOption = state.searchOption.toClear()))
        }
    }

    internal fun changeFolder(folder: Folder) {
        // Does not wait for the change to finish; drawer picks always count as user-selected.
        coroutineScope.launch { folderChangeInternal(folder, true) }
    }

    internal fun activateDrawer() {
        // Uses the current account as the slot configuration, so activating with another account
        // replaces the drawer child.
        drawerNavigation.activate(_currentAccount.value)
    }

    private fun openConversation(conversation: Conversation) {
        // Without a web component no Details child is created, so the list-only view stays as it
        // is.
        if (webComponent == null) return
        contentsNavigation.navigate { it.copy(conversation = conversation) }
    }

    private fun closeConversation() {
        // Removing the conversation removes the Details child and, in NoSplit, returns the list to
        // RESUMED.
        contentsNavigation.navigate { it.copy(conversation = null) }
    }

    private fun updateMailboxQuota(account: Account) {
        // Each call launches its own coroutine on Dispatchers.IO for the given account.
        coroutineScope.launch(Dispatchers.IO, block = DefaultMailPaneComponentUpdateMailboxQuotaThrottledClosure(account))
    }

    internal suspend fun moveToThreadInternal(accountEmail: String, threadId: String) {
        // Email addresses are matched without regard to case; an unknown address stops here with
        // no change.
        val account = accounts.value.firstOrNull { it.emailAddress.equals(accountEmail, ignoreCase = true) } ?: return
        // Switches to the account's inbox only when the current account is another single account.
        // When the current account is this one or the combined account, the folder is left as it
        // is.
        if (_currentAccount.value.id != account.id && !_currentAccount.value.isCombined) {
            folderChanged(account.id, true)
        }
        // The thread is looked up in whatever list child exists now. A missing list or an unknown
        // primary message id ends the call silently.
        val list = children.value.listChild?.instance ?: return
        val target = list.findConversationByPrimaryMessageId(threadId) ?: return
        list.onConversationSelected(target)
    }

    internal suspend fun actionShortcut(shortcut: Any?) {
        // Anything that is not a KeyEvent is ignored.
        val keyEvent = shortcut as? KeyEvent ?: return
        onShortcut(keyEvent)
    }

    // MailPaneComponent

    override fun setReadingPane(readingPane: ReadingPane) {
        // The preference is saved first, then the exposed flow, then the contents state, so list
        // status is recomputed. For example, switching NoSplit to a split pane with a conversation
        // open moves the list from CREATED to RESUMED.
        preferenceRepository.changeReadingPanePosition(readingPane)
        _readingPane.value = readingPane
        contentsNavigation.navigate { it.copy(readingPane = readingPane) }
    }

    /**
     * Returns whether the pane consumed the key. Up and Down report the list's own result, and
     * false without a list. Home, End, PageUp and PageDown are always reported as consumed, even
     * when no list child exists.
     */
    override suspend fun onShortcut(keyEvent: KeyEvent): Boolean {
        val list = children.value.listChild
        return when (keyEvent.key) {
            Key.DirectionDown -> list?.instance?.moveToNextConversation() == true
            Key.DirectionUp -> list?.instance?.moveToPreviousConversation() == true
            Key.MoveHome -> {
                coroutineScope.launch(block = DefaultMailPaneComponentActionShortcutClosure3(list))
                true
            }
            Key.MoveEnd -> {
                coroutineScope.launch(block = DefaultMailPaneComponentActionShortcutClosure4(list))
                true
            }
            Key.PageUp -> {
                list?.instance?.onPageUpOrDown(true)
                true
            }
            Key.PageDown -> {
                list?.instance?.onPageUpOrDown(false)
                true
            }
            Key.Escape -> {
                // Escape is taken only when the details fill the pane (NoSplit with a details
                // child). In split modes it is left to other handlers.
                if (children.value.detailsChild != null && readingPane.value == ReadingPane.NoSplit) {
                    list?.instance?.onConversationClear()
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    override fun onShowSearchSetting() {
        // Each call flips the flag, so two calls restore the original value.
        _showSearchReform.value = !_showSearchReform.value
    }

    override fun isPreventConsumeKeyEvent(keyEvent: KeyEvent): Boolean =
        _searchState.value?.focused == true

    override suspend fun updatePositionPercentage(panePosition: Float) {
        initialPositionPercentage = panePosition
    }

    override suspend fun recentSearch(queryStr: String) {
        recentSearchComponent.searchRecent(queryStr)
    }

    override suspend fun aiReformSearch(queryStr: String): AdvancedSearchOptions? {
        // Works only from the current search options, replacing the keyword with the trimmed
        // query. For example, "  invoices " becomes keyword "invoices". It returns null without a
        // search state or for a blank query.
        val state = _searchState.value ?: return null
        if (queryStr.isBlank()) return null
        return state.searchOption.copy(keyword = queryStr.trim())
    }

    override suspend fun invalidateList() {
        children.value.listChild?.instance?.invalidateList()
    }

    override suspend fun showOutbox(accountId: Long) {
        // Scans all folders for the first outbox of the given account. With none found, the folder
        // stays as it is.
        val folder = withContext(Dispatchers.IO) {
            folderRepository.getListAllFolders().firstOrNull { it.accountId == accountId && it.isOutbox }
        } ?: return
        folderChangeInternal(folder, true)
    }

    override fun notifyToast() {
        // tryEmit never suspends; see toastBarNotify for when a signal is dropped.
        _toastBarNotify.tryEmit(Unit)
    }

    override fun changeViewMode(mode: ViewMode, fromAction: AnalyticsAction) {
        _viewMode.value = mode
        // QuickAgent and NormalToQuickAgent activate the quick agent; every other mode deactivates
        // it. The first call creates the lazy component.
        if (mode == ViewMode.QuickAgent || mode == ViewMode.NormalToQuickAgent) {
            quickAgentComponent.onActivate()
        } else {
            quickAgentComponent.onDeactivate()
        }
    }

    override fun toggleViewMode() {
        // Only QuickAgent goes back to Normal. Any other mode, including NormalToQuickAgent, goes
        // to QuickAgent, and the action passed is always QuickAgentExit.
        val next = if (_viewMode.value == ViewMode.QuickAgent) ViewMode.Normal else ViewMode.QuickAgent
        changeViewMode(next, AnalyticsAction.QuickAgentExit)
    }

    override fun updateMailListViewWidth(width: Float) {
        _mailListViewWidth.value = width
    }

    override fun updateQuickAgentViewWidth(width: Float) {
        _quickAgentViewWidth.value = width
    }

    // search

    private fun newSearchState(): SearchState.MailSearchState? {
        // Without a current folder there is no state, so every search method returns without
        // effect. The folder list is limited to the current folder's account. The new state is
        // only kept once a caller emits a copy of it.
        val folder = _currentFolder.value ?: return null
        return SearchState.MailSearchState(
            account = _currentAccount.value,
            folderList = _folders.value.filter { it.accountId == folder.accountId },
            favoriteList = _favoriteFolders.value.mapNotNull { it.folder },
            activate = false,
            focused = false,
            searchItems = null,
            searchOption = AdvancedSearchOptions(folder = folder),
        )
    }

    override suspend fun onSearchKeyword(keyword: String) {
        // Only a non-blank keyword is saved as a recent search.
        val state = _searchState.value ?: newSearchState() ?: return
        onSearchMessage(state.searchOption.copy(keyword = keyword), saveRecent = keyword.isNotBlank())
    }

    override suspend fun onSearchMessage(advancedSearchOptions: AdvancedSearchOptions?, saveRecent: Boolean) {
        val state = _searchState.value ?: newSearchState() ?: return
        // A null options argument re-runs the search with the options already in the state.
        val options = advancedSearchOptions ?: state.searchOption
        // Items are added in a fixed order: senders, recipients, contacts, then subject and free
        // keyword, with blank subject and keyword skipped. For example, two senders and keyword
        // "x" give three items.
        val items = buildList {
            options.from.forEach { add(SearchSyntaxItem(SearchSyntaxType.Sender, SearchSyntaxKeyword(it.address))) }
            options.to.forEach { add(SearchSyntaxItem(SearchSyntaxType.To, SearchSyntaxKeyword(it.address))) }
            options.contacts.forEach { add(SearchSyntaxItem(SearchSyntaxType.Contact, SearchSyntaxKeyword(it.address))) }
            options.subject?.takeIf { it.isNotBlank() }?.let { add(SearchSyntaxItem(SearchSyntaxType.Subject, SearchSyntaxKeyword(it))) }
            options.keyword?.takeIf { it.isNotBlank() }?.let { add(SearchSyntaxItem(SearchSyntaxType.Unset, SearchSyntaxKeyword(it))) }
        }
        // With no items there is no suggestion, so searching turns false while the search stays
        // active with the given options. A suggestion always uses messageId -1.
        val suggestion = if (items.isEmpty()) null else SuggestionItem(messageId = -1L, read = false, search = items)
        _searching.value = suggestion != null
        _searchState.emit(state.copy(activate = true, searchItems = suggestion, searchOption = options))
        // A recent entry is written only when requested and the search had at least one item.
        if (saveRecent && suggestion != null) {
            recentSearchComponent.saveRecent(suggestion)
        }
    }

    override suspend fun onSearchActivate(activate: Boolean) {
        val state = _searchState.value ?: newSearchState() ?: return
        // Deactivating also clears results, items and options, the same way a folder change does.
        if (activate) {
            _searchState.emit(state.copy(activate = true))
        } else {
            _searching.value = false
            _searchState.emit(state.copy(activate = false, searchItems = null, searchOption = state.searchOption.toClear()))
        }
    }

    override suspend fun onSearchFocusChanged(focused: Boolean) {
        val state = _searchState.value ?: newSearchState() ?: return
        // Only the focused flag changes. isPreventConsumeKeyEvent reads this flag.
        _searchState.emit(state.copy(focused = focused))
    }

    override suspend fun changeSearchFolder(folder: NavigationFolder, userSelected: Boolean) {
        val state = _searchState.value ?: newSearchState() ?: return
        // Sets both the folder and the currentFolder of the options to the chosen folder; other
        // options are kept.
        _searchState.emit(state.copy(searchOption = state.searchOption.copy(folder = folder, currentFolder = folder)))
    }

    override suspend fun updateSearchState(state: SearchState.MailSearchState) {
        // Replaces the whole state, with no merge against the current one.
        _searchState.emit(state)
    }
}

/**
 * Activates the drawer for the current account when invoked; the scope argument is not used.
 */
internal class DefaultMailPaneComponentClosure1x1x2(
    private val component: DefaultMailPaneComponent,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        component.activateDrawer()
    }
}

/**
 * On destroy the browser, if any, is handed to the engine for a delayed close. Any exception is
 * printed and not rethrown. The reference is cleared in every case, so details children built
 * later receive a null browser.
 */
internal class DefaultMailPaneComponentInvokeSuspendInlinedDoOnDestroyClosure1x1x1(
    private val component: DefaultMailPaneComponent,
    private val engine: WebViewEngine,
) : Lifecycle.Callbacks {
    override fun onDestroy() {
        component.browser?.let { browser ->
            try {
                engine.closeBrowserDelayed(browser)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        component.browser = null
    }
}

/** The thread view offers no cloud attach: what the helper reports is only logged. */
internal object DetailCloudFileListener : AttachCloudFileListener {
    override fun showAddAttachmentMenu(hasImage: Boolean, attachments: List<com.ninefolders.hd3.domain.model.virtual.Attachment>) {}
    override fun onFailCreateLinks(msg: String?) { com.ninefolders.hd3.LogTimber.w("cloud links failed: $msg") }
    override fun onAttachAsCopy(fileUriList: List<android.net.Uri>) {}
    override fun onInsertLinks(linkList: List<com.ninefolders.hd3.domain.model.drive.CloudShareLink>, update: Boolean) {}
    override fun toastMessage(msg: String?, isError: Boolean) { com.ninefolders.hd3.LogTimber.i(msg.orEmpty()) }
    /**
     * The StringResource form of toastMessage is dropped; only the String form is logged.
     */
    override fun toastMessage(msg: org.jetbrains.compose.resources.StringResource?, isError: Boolean) {}
    override fun onNeedLogin(cloudType: so.rework.app.ui.screens.cloudstorage.CloudType) {}
    override fun showCloudStorageFileAttachMenu(pickerFileList: List<com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile>) {}
    override fun onShowLoading(isShow: Boolean) {}
    override fun onUploadAttachmentToCloudStorage(cloudType: so.rework.app.ui.screens.cloudstorage.CloudType, attachment: com.ninefolders.hd3.domain.model.virtual.Attachment) {}
}
