/*
 * Drives the message list of one folder for the mail pane: it exposes every piece of list state as
 * read-only flows backed by private or internal mutable ones, which the class-level block objects
 * (the DefaultMailListComponent…Closure types) update. Reloads run through invalidateList, which
 * does its loading on the IO dispatcher and then recounts the selection and settles uiState.
 * Event-bus notifications, filter, sort and focused-inbox changes do not reload directly; they
 * call delayRefresher.refresh(), whose action is that same reload. One ConversationSelectionSet is
 * shared with the action controller, toolbar and selection components, so a checked item is seen
 * by all of them. Opening a message sets _currentConversation, the navigation cursor and selection
 * in that order, and then calls onOpenConversation.
 */
package so.rework.app.ui.screens.mail.list

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.settings
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AiExtractionConfig
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.FocusedInbox
import com.ninefolders.hd3.domain.model.MessageArchiveOrJunkStatus
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.SearchParams
import com.ninefolders.hd3.domain.model.ToastActionType
import com.ninefolders.hd3.domain.model.nfal.AIProvision
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.ConversationItemType
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.MessageFilterOption
import com.ninefolders.hd3.domain.model.virtual.SenderDisplayFormat
import com.ninefolders.hd3.domain.model.virtual.SyncState
import com.ninefolders.hd3.domain.status.UiFolderType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.rework.foundation.model.ai.AiFeedBack
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.StringResource
import so.rework.app.data.ServiceLocator
import so.rework.app.data.controller.DelayRefresher
import so.rework.app.data.controller.EmailActionController
import so.rework.app.ui.mapper.toView
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.ui.model.ListPosition
import so.rework.app.ui.model.LoadMoreState
import so.rework.app.ui.model.LoadMoreStatus
import so.rework.app.ui.model.MessagePane
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.SelectionType
import so.rework.app.ui.model.SortBy
import so.rework.app.ui.model.SortOrder
import so.rework.app.ui.model.ToggleState
import so.rework.app.ui.model.UiState
import so.rework.app.ui.model.selection.ConversationSelectionSet
import so.rework.app.ui.model.store.AiStateStore
import so.rework.app.ui.model.store.IdStoreType
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.category.CategoryComponent
import so.rework.app.ui.screens.mail.MailStateStore
import so.rework.app.ui.screens.mail.detail.selection.DefaultMailSelectionComponent
import so.rework.app.ui.screens.mail.detail.selection.MailSelectionComponent
import so.rework.app.ui.screens.mail.list.component.Section
import so.rework.app.ui.screens.mail.toolbar.DefaultEmailToolbarComponent
import so.rework.app.ui.screens.mail.toolbar.DefaultMoveDialogComponent
import so.rework.app.ui.screens.mail.toolbar.EmailToolbarComponent
import so.rework.app.ui.screens.mail.toolbar.MoveDialogComponent
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter

/**
 * The message list of one account folder: loads its conversations from the conversation repository,
 * keeps the selection, search, filter and sort state and passes the chosen conversation to the pane.
 */
class DefaultMailListComponent(
    componentContext: ComponentContext,
    account: Account,
    folder: Folder,
    override val stateStore: MailStateStore,
    private val appRouter: AppRouter,
    private val searchState: StateFlow<SearchState.MailSearchState?>,
    private val aiStateStore: AiStateStore?,
    override val readingPane: StateFlow<ReadingPane?>,
    private val onOpenConversation: suspend (Conversation, ConversationItemId?) -> Unit,
    private val onCloseConversation: suspend () -> Unit,
    private val onOpenViewer: (Conversation, Folder) -> Unit = { _, _ -> },
    private val onUpdateQuota: (Account) -> Unit = {},
) : BaseComponent(componentContext), MailListComponent {

    // One-shot scroll requests for the list view, sent through scrollMoveState: moveBy sends the
    // item steps, onPageUpOrDown the page steps, and the top and bottom moves send ScrollToTop and
    // ScrollToBottom.
    enum class ScrollMoveState {
        ScrollToTop,
        ScrollToBottom,
        ScrollToNextItem,
        ScrollToPreviousItem,
        ScrollToNextPage,
        ScrollToPreviousPage,
    }

    // Looked up once from ServiceLocator when the component is built; internal so the block
    // objects in this module can reach them.
    internal val accountRepository = ServiceLocator.accountRepository
    internal val conversationRepository = ServiceLocator.conversationRepository
    internal val mailboxRepository = ServiceLocator.mailboxRepository
    internal val syncStateRepository = ServiceLocator.syncStateRepository
    internal val scheduleSendRepository = ServiceLocator.scheduleSendRepository
    internal val categoryRepository = ServiceLocator.categoryRepository
    internal val preferenceRepository = ServiceLocator.preferenceRepository
    internal val onlineSearchMessageManager = ServiceLocator.onlineSearchMessageManager
    internal val stringManager = ServiceLocator.stringManager

    // accountOf searches this shared list first before it asks the repository.
    override val accounts: StateFlow<List<Account>> = stateStore.accounts

    internal val _currentAccount = MutableStateFlow(account)
    override val currentAccount: StateFlow<Account> = _currentAccount.asStateFlow()

    // Replaced by changeSearchFolderToAllFolder with the all-folders mailbox mapped to a UI
    // folder; currentFolderId and most actions read it at call time.
    internal val _currentFolder = MutableStateFlow(folder)
    override val currentFolder: StateFlow<Folder> = _currentFolder.asStateFlow()

    // MessagePane.List while nothing is open, MessagePane.Details(viewData) while a message is
    // open; the same flow is handed to the controller, toolbar and selection components.
    internal val _selection = MutableStateFlow<MessagePane>(MessagePane.List)
    override val selection: StateFlow<MessagePane> = _selection.asStateFlow()

    // Written only by updateSelectionState, so it can lag behind the set until the next
    // invalidateList.
    private val _selectionCount = MutableStateFlow(0)
    override val selectionCount: StateFlow<Int> = _selectionCount.asStateFlow()

    private val _useAiSummary = MutableStateFlow(false)
    override val useAiSummary: StateFlow<Boolean> = _useAiSummary.asStateFlow()

    internal val _focusedInboxItems = MutableStateFlow<List<FocusedInbox>>(emptyList())
    override val focusedInboxItems: StateFlow<List<FocusedInbox>> = _focusedInboxItems.asStateFlow()

    internal val _unreadTabs = MutableStateFlow<List<FocusedInbox>>(emptyList())
    override val unreadTabs: StateFlow<List<FocusedInbox>> = _unreadTabs.asStateFlow()

    private val _selectedFocusedInbox = MutableStateFlow<FocusedInbox?>(null)
    override val selectedFocusedInbox: StateFlow<FocusedInbox?> = _selectedFocusedInbox.asStateFlow()

    // Starts at Loading; invalidateList moves it to Success unless the sync status is Loading,
    // showSyncing sets Syncing and onSearching switches between Loading and Success.
    internal val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    override val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    // Seeded with only the folder id; updateSyncState fills in the rest.
    internal val _syncState = MutableStateFlow(SyncState(folderId = folder.id))
    override val syncState: StateFlow<SyncState> = _syncState.asStateFlow()

    // Id of the thread shown expanded, or null; onUpdateExpandViewId toggles it and
    // clearSelections resets it.
    internal val _expandViewId = MutableStateFlow<ConversationItemId?>(null)
    override val expandViewId: StateFlow<ConversationItemId?> = _expandViewId.asStateFlow()

    // No replay, so a position sent while nothing collects is lost; the one-slot buffer lets a
    // send go through without waiting for a slow collector.
    private val _moveToPosition = MutableSharedFlow<ListPosition?>(extraBufferCapacity = 1)
    override val moveToPosition: SharedFlow<ListPosition?> = _moveToPosition.asSharedFlow()

    // Keyboard cursor: onConversationSelected and onSelectByThreadView move it,
    // onConversationClear and clearNavigation set it to null, and openNavigationSelection opens
    // what it points at.
    private val _navigationCursor = MutableStateFlow<ConversationItemId?>(null)
    override val navigationCursor: StateFlow<ConversationItemId?> = _navigationCursor.asStateFlow()

    // Written only through saveScrollPos, which trackListScroll also calls.
    override var savedScrollPos: ScrollPos = ScrollPos(0, 0)
        private set

    // Holds at most one option per class, because setFilter drops any option of the same class
    // before it adds a new one.
    internal val _messageFilterOptions = MutableStateFlow<List<MessageFilterOption>>(emptyList())
    override val messageFilterOptions: StateFlow<List<MessageFilterOption>> = _messageFilterOptions.asStateFlow()

    internal val _viewConversations = MutableStateFlow<ImmutableList<ConversationViewData>>(persistentListOf())
    override val viewConversations: StateFlow<ImmutableList<ConversationViewData>> = _viewConversations.asStateFlow()

    // null when nothing is checked, On when every loaded conversation is checked, Indeterminate
    // otherwise.
    private val _isMultiSelectMode = MutableStateFlow<ToggleState?>(null)
    override val isMultiSelectMode: StateFlow<ToggleState?> = _isMultiSelectMode.asStateFlow()

    private val _showMultiSelectionComponentView = MutableStateFlow(false)
    override val showMultiSelectionComponentView: StateFlow<Boolean> = _showMultiSelectionComponentView.asStateFlow()

    private val _showExtraction = MutableStateFlow<AiExtractionConfig?>(null)
    override val showExtraction: StateFlow<AiExtractionConfig?> = _showExtraction.asStateFlow()

    internal val _searching = MutableStateFlow(false)
    override val searching: StateFlow<Boolean> = _searching.asStateFlow()

    private val _aiProvision = MutableStateFlow<AIProvision?>(null)
    override val aiProvision: StateFlow<AIProvision?> = _aiProvision.asStateFlow()

    // Same buffering as moveToPosition; scrollToTop reports whether its tryEmit found room.
    private val _scrollMoveState = MutableSharedFlow<ScrollMoveState>(extraBufferCapacity = 1)
    override val scrollMoveState: SharedFlow<ScrollMoveState> = _scrollMoveState.asSharedFlow()

    // The list starts sorted by date, newest first; setSorting changes both values and asks for a
    // refresh.
    internal val _currentSortBy = MutableStateFlow(SortBy.DATE)
    override val currentSortBy: StateFlow<SortBy> = _currentSortBy.asStateFlow()

    internal val _currentSortOrder = MutableStateFlow(SortOrder.DESCENDING)
    override val currentSortOrder: StateFlow<SortOrder> = _currentSortOrder.asStateFlow()

    // list state
    internal var conversations: List<Conversation> = emptyList()
    // Shared by reference with emailActionController, the toolbar and the selection component, so
    // a change made by any of them shows in all.
    internal val conversationSelectionSet = ConversationSelectionSet()
    // The open conversation or message; null while only the list is shown.
    internal val _currentConversation = MutableStateFlow<ConversationViewData?>(null)
    internal val currentConversation: StateFlow<ConversationViewData?> = _currentConversation.asStateFlow()
    // Written by onConversationSelected, onToggleCheckState and onMultiSelection with the row the
    // user last touched.
    internal var lastUserSelectConversation: ConversationViewData? = null
    // Set to the id opened or chosen in thread view and cleared by onConversationClear.
    internal var keepCurrentConversationId: ConversationItemId? = null
    internal var categories: List<Category> = emptyList()
    // A non-null value means search mode: isSearchMode and idStoreType both read it.
    internal var searchParams: SearchParams? = null
    // Taken from the folder at construction and used by every createConversationViewData call.
    internal var senderDisplayFormat: SenderDisplayFormat = folder.senderDisplayFormat
    // Starts at 1; changeFullSync adds one before each refresh it starts.
    internal var messageListLimited: Int = 1
    internal var loadMoreState = LoadMoreState()
    // The latest online search; onlineSearch cancels it only when a new search is not a load-more.
    internal var searchJob: Job? = null
    // The mailbox a search runs in; an id of -1 stands for all folders, which
    // changeSearchFolderToAllFolder uses as its "already done" test.
    internal var searchFolder: MailboxEntity = mailboxOf(folder)
    internal val emailIdStore = EmailIdStore()
    internal val emailStateStore = EmailStateStore()

    // Read at call time, so it follows changeSearchFolderToAllFolder.
    internal val currentFolderId: Long get() = _currentFolder.value.id

    // Every refresh request from events, filters, sorting and feedback goes through this
    // refresher; its action reloads the list with a refresh and without the progress state.
    internal val delayRefresher = DelayRefresher(coroutineScope) {
        invalidateList(withRefresh = true, showProgress = false)
    }

    // Built with a one-second delay; when its action runs it empties the unread tab list.
    internal val delayUnreadInboxChecker = DelayRefresher(coroutineScope, timeMillis = 1_000L) {
        _unreadTabs.emit(emptyList())
    }

    // This component serves as both the dialog and the progress host, isSearchMode is a lambda so
    // the controller reads the live value, and removals come back through removeSelection.
    internal val emailActionController: EmailActionController = EmailActionController(
        conversationSelectionSet = conversationSelectionSet,
        userActionDialogComponent = this,
        progressBehaviorComponent = this,
        appRouter = appRouter,
        selection = selection,
        isSearchMode = { isSearchMode() },
        screenType = ScreenType(pane = AppPane.MailPane),
        changeAfterRead = preferenceRepository.organizeByThread,
        onRemoveSelection = { ids, clear -> removeSelection(ids, clear) },
    ).also { controller ->
        controller.onCategory = { _, ids, _, _ ->
            withContext(Dispatchers.Main) { showCategoryPicker(ids) }
        }
        // Only the first id decides the source folder. Example: a search over all folders shows a
        // message whose mailboxId is 5 while the current folder id is -1; mixedFolders is true, 5
        // > 0 and differs from -1, so folder 5 is loaded on IO and the move runs from it. In a
        // plain folder, or when the mailboxId is 0 or the current id, source stays null.
        controller.onMove = { ids, clearSelection ->
            val target = _currentFolder.value
            val owner = accountOf(ids.firstOrNull()?.accountId ?: target.accountId)
            // A message the list shows from another folder (a search over all folders, a combined inbox) moves from
            // its own folder: the current one would refuse a move into it and take an undo back to the wrong place.
            val mixedFolders = isSearchMode() || target.isCombinedAccount || target.isVirtualFolder
            val source = ids.firstOrNull()?.takeIf { mixedFolders }?.let { findConversation(it) }?.mailboxId
                ?.takeIf { it > 0 && it != currentFolderId }
                ?.let { withContext(Dispatchers.IO) { ServiceLocator.folderRepository.getFolder(it) } }
            if (source == null) {
                // No distinct source folder: the move runs from the current folder with its id.
                coroutineScope.launch(
                    Dispatchers.Main,
                    block = DefaultMailListComponentEmailActionControllerClosure4x1x1(
                        this, owner, target, ids, clearSelection, currentFolderId,
                    ),
                )
            } else {
                // The move runs from the message's own folder and passes that folder's id.
                coroutineScope.launch(
                    Dispatchers.Main,
                    block = DefaultMailListComponentEmailActionControllerClosure4x2x1(
                        this, owner, source, ids, clearSelection, source.id,
                    ),
                )
            }
        }
    }

    // Uses the list's coroutine scope and the same controller, so moves from the dialog take the
    // same onMove path.
    internal val moveDialogComponent: MoveDialogComponent = DefaultMoveDialogComponent(
        childContext("list-move-dialog"),
        coroutineScope,
        emailActionController,
    )

    // The toolbar works on the shared selection set and controller; when no AI provision is loaded
    // it falls back to AIProvision.default.
    override val toolbarMenuComponent: EmailToolbarComponent = DefaultEmailToolbarComponent(
        componentContext = childContext("list-toolbar"),
        folder = folder,
        conversationSelectionSet = conversationSelectionSet,
        selection = selection,
        moveDialogComponent = moveDialogComponent,
        controller = emailActionController,
        appRouter = appRouter,
        currentFolderType = DefaultMailListComponentMultiSelectionComponentClosure(this),
        getAIProvision = { aiProvision.value ?: AIProvision.default },
        enableAiProvision = { enableAiProvision(it) },
        getAccount = { accountOf(it) },
        uiState = uiState,
    )

    // Toolbar actions from the selection view are forwarded to toolbarMenuComponent.onMenuAction,
    // so both views run one code path.
    override val multiSelectionComponent: MailSelectionComponent = DefaultMailSelectionComponent(
        componentContext = childContext("list-selection"),
        folder = folder,
        conversationSelectionSet = conversationSelectionSet,
        selection = selection,
        getAccount = { accountOf(it) },
        isForceAiSummaryAndOrganize = false,
        getAiProvision = { aiProvision.value ?: AIProvision.default },
        onEmailToolbarAction = { action -> toolbarMenuComponent.onMenuAction(action) },
        onEmailActionCancel = {
            coroutineScope.launch(block = DefaultMailListComponentMultiSelectionComponentClosure5x1(this))
        },
        onSelectionAll = {
            coroutineScope.launch(block = DefaultMailListComponentMultiSelectionComponentClosure6x1(this))
        },
        currentFolderType = DefaultMailListComponentMultiSelectionComponentClosure(this),
    )

    // The slot's configuration is the id list to categorise; activate replaces any open picker,
    // and a null serializer keeps the slot out of saved state.
    private val categoryPickerNavigation = SlotNavigation<List<ConversationItemId>>()
    override val dialogCategoryPicker: Value<ChildSlot<*, CategoryComponent>> =
        childSlot(
            source = categoryPickerNavigation,
            serializer = null,
            key = "mail-category-picker",
            handleBackButton = true,
        ) { ids, context ->
            MailCategoryPickerFactory.create(
                context,
                accountOf(ids.firstOrNull()?.accountId ?: _currentAccount.value.id),
                ids,
                // The picker starts from the categories the (first) message has.
                _viewConversations.value.asSequence().flatMap { sequenceOf(it) + it.messages }
                    .firstOrNull { it.id == ids.firstOrNull() }?.categories.orEmpty(),
                dismiss = { categoryPickerNavigation.dismiss() },
                onSelected = { selected ->
                    coroutineScope.launch {
                        // Categories are written first; the reload with refresh after it lets the
                        // rows show the new categories.
                        setCategories(ids, selected)
                        invalidateList(withRefresh = true, showProgress = false)
                    }
                },
            )
        }

    // Starts the collectors before the first load; watchAppChange is set up last, after the
    // launches above.
    init {
        coroutineScope.launch {
            val collector = DefaultMailListComponentClosure1x7x1(this@DefaultMailListComponent, folder, account)
            // searchFolder is resolved before the state is handed on, so the collector already
            // sees the new folder. A Folder instance maps through mailboxOf; otherwise the stored
            // mailbox with that id is used, and if there is none, all folders.
            searchState.collect { state ->
                state?.searchOption?.folder?.let { searchIn ->
                    searchFolder = (searchIn as? Folder)?.let { mailboxOf(it) }
                        ?: mailboxRepository.getMailbox(searchIn.id)
                        ?: allFoldersMailbox()
                }
                collector.emit(state)
            }
        }
        coroutineScope.launch {
            // drop(1) skips the first value, which for a state flow is the one current at
            // subscription, so only later locale changes reach the collector.
            ServiceLocator.appStateManager.locale.drop(1).collect(DefaultMailListComponentClosure1x8x1(this@DefaultMailListComponent))
        }
        coroutineScope.launch {
            // Same as for locale: only later date format changes are collected.
            ServiceLocator.appStateManager.dateFormat.drop(1).collect(DefaultMailListComponentClosure1x9x1(this@DefaultMailListComponent))
        }
        coroutineScope.launch {
            // Same as for locale: only later time format changes are collected.
            ServiceLocator.appStateManager.timeFormat.drop(1).collect(DefaultMailListComponentClosure1x10x1(this@DefaultMailListComponent))
        }
        coroutineScope.launch(block = DefaultMailListComponentClosure3(folder, this))
        // The sync state is fetched before the first reload, so invalidateList's check of the sync
        // status sees the fresh value.
        coroutineScope.launch(Dispatchers.IO) {
            updateSyncState(folder.id)
            invalidateList(withRefresh = true, showProgress = false)
        }
        watchAppChange()
    }

    // Message, folder and reload events only ask for a refresh; a finished sync also re-reads the
    // sync state first and then launches one more follow-up.
    private fun watchAppChange() {
        subscribe<EventNotification.MessageChange>(coroutineScope) {
            delayRefresher.refresh()
        }
        subscribe<EventNotification.FolderAndMessageChange>(coroutineScope) {
            delayRefresher.refresh()
        }
        subscribe<EventNotification.ReloadCurrentFolder>(coroutineScope) {
            delayRefresher.refresh()
        }
        subscribe<EventNotification.SyncDone>(coroutineScope) {
            // Uses the current folder id, which may differ from the folder the list was built
            // with.
            updateSyncState(_currentFolder.value.id)
            delayRefresher.refresh()
            coroutineScope.launch(block = DefaultMailListComponentWatchAppChangeClosure9x1(this@DefaultMailListComponent))
        }
    }

    // helpers called by the closures

    internal fun accountOf(accountId: Long): Account =
        accounts.value.firstOrNull { it.id == accountId }
            ?: accountRepository.getAccount(accountId)?.toUiMapper()
            ?: _currentAccount.value

    // Read by the block objects when they load focused inbox data.
    internal fun selectedFocusedInbox(): FocusedInbox? = _selectedFocusedInbox.value

    internal fun isSearchMode(): Boolean = searchParams != null

    internal fun currentFolderType(): Int = _currentFolder.value.type

    // True in every reading-pane mode except NoSplit, where no detail pane sits beside the list.
    internal fun isShowFirstItem(): Boolean = readingPane.value != ReadingPane.NoSplit

    // Example: a folder that is not a search folder still gets SearchList while searchParams is
    // set.
    internal fun idStoreType(folder: Folder): IdStoreType =
        if (folder.isSearch || searchParams != null) IdStoreType.SearchList else IdStoreType.FolderList

    // Runs the update within the component's coroutine scope and suspends until it finishes.
    internal suspend fun updateSyncState(folderId: Long) {
        DefaultMailListComponentUpdateSyncStateClosure2(folderId, this).invoke(coroutineScope)
    }

    // Replaces the loaded list directly with the account's scheduled sends; sendAgain reloads
    // right after it.
    internal suspend fun loadScheduleSendList() {
        withContext(Dispatchers.IO) {
            conversations = scheduleSendRepository.getEmails(_currentAccount.value.id)
        }
    }

    // Passes the current account to the constructor's quota callback.
    internal fun onRefreshMailboxQuota() {
        onUpdateQuota(_currentAccount.value)
    }

    internal suspend fun onSearching(searching: Boolean) {
        _uiState.emit(if (searching) UiState.Loading else UiState.Success)
    }

    internal suspend fun moveToTop(query: ListPosition) {
        _moveToPosition.emit(query)
    }

    internal suspend fun onlineSearch(account: Account, params: SearchParams, loadMore: Boolean) {
        // Example: a new query cancels the running search; a load-more leaves it running and
        // searchJob then points at the newer job.
        searchJob?.takeIf { !loadMore }?.cancel()
        searchJob = coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultMailListComponentOnlineSearchClosure2(loadMore, params, this, account),
        )
    }

    internal suspend fun changeSearchFolderToAllFolder(userSelected: Boolean) {
        // An id of 0 or less means all folders is already the search folder, so nothing changes
        // and no refresh starts.
        if (searchFolder.id <= 0L) return
        searchFolder = allFoldersMailbox()
        _currentFolder.value = searchFolder.toUiMapper(stringManager)
        // A refresh is asked for only when the user chose this; otherwise the caller reloads
        // itself.
        if (userSelected) delayRefresher.refresh()
    }

    /** The mailbox a folder stands for; a virtual folder gets a mailbox of its own id, not stored. */
    private fun mailboxOf(folder: Folder): MailboxEntity =
        mailboxRepository.getMailbox(folder.id)
            ?: MailboxEntity(id = folder.id, accountKey = folder.accountId, displayName = folder.name, type = UiFolderType.toMailboxType(folder.type))

    /** A search over every folder of the account. */
    private fun allFoldersMailbox(): MailboxEntity =
        MailboxEntity(id = -1L, accountKey = _currentAccount.value.id, displayName = "All folders", type = UiFolderType.toMailboxType(Folder.TYPE_ALL_FOLDERS))

    // Reads account, folder, categories and accounts at call time, so view data built before a
    // change keeps the old values; accounts are keyed by id for the per-row lookup.
    internal fun createConversationViewData(conversation: Conversation, section: Section? = null): ConversationViewData =
        conversation.toView(
            displayFormat = senderDisplayFormat,
            selectionSet = conversationSelectionSet,
            account = _currentAccount.value,
            folder = _currentFolder.value,
            categories = categories,
            allAccounts = accounts.value.associateBy { it.id },
            aiStateStore = aiStateStore,
            sectionData = section,
        )

    // Keeps the detail pane in step with a reloaded list: with nothing open it may open the first
    // item; otherwise it refreshes, replaces or closes the open one.
    internal suspend fun showNextDetailViewIfNeed(
        oldConversations: List<Conversation>,
        newConversations: List<Conversation>,
        showFirstDetail: Boolean,
    ) {
        val current = _currentConversation.value
        if (current == null) {
            // The first item opens only when the caller asked and a split pane exists to show it.
            if (showFirstDetail && isShowFirstItem()) {
                coroutineScope.launch(block = DefaultMailListComponentFirstConversationSelectedIfNeedClosure2(newConversations, this))
            }
            return
        }
        // The open id may be a child message, so the message lists of each parent are searched
        // too.
        val stillThere = newConversations.firstOrNull { it.id == current.id }
            ?: newConversations.firstNotNullOfOrNull { c -> c.messages.firstOrNull { it.id == current.id } }
        if (stillThere != null) {
            // The open message changed (read, flag): the toolbar offers its actions from the fresh state.
            val fresh = createConversationViewData(stillThere)
            // Only read and flag changes are pushed; other differences leave the pane's data as it
            // was.
            if (fresh.read != current.read || fresh.flagged != current.flagged) {
                _currentConversation.emit(fresh)
                _selection.emit(MessagePane.Details(fresh))
            }
            return
        }
        val oldIndex = oldConversations.indexOfFirst { it.id == current.id }
        // Closes the pane when the open item was not in the old list, the new list is empty, or
        // there is no split pane.
        if (oldIndex < 0 || newConversations.isEmpty() || !isShowFirstItem()) {
            onConversationClear()
            return
        }
        // Opens the item now at the old position. Example: old [A, B, C] with B open at index 1
        // and new [A, C] opens C; with C open at index 2 and new [A, B], the index is capped at 1
        // and B opens.
        val next = newConversations[oldIndex.coerceAtMost(newConversations.lastIndex)]
        onConversationSelected(next, useReplyForwardLookup = false, updateRelevantReadingPane = false)
    }

    internal suspend fun onConversationSelected(
        conversation: Conversation,
        useReplyForwardLookup: Boolean,
        updateRelevantReadingPane: Boolean,
    ) {
        // The order matters for observers: current conversation, last user choice, kept id and
        // cursor are all set before selection switches to Details, and the open callback runs
        // last.
        val viewData = createConversationViewData(conversation)
        _currentConversation.emit(viewData)
        lastUserSelectConversation = viewData
        keepCurrentConversationId = conversation.id
        _navigationCursor.emit(conversation.id)
        _selection.emit(MessagePane.Details(viewData))
        onOpenConversation(conversation, null)
    }

    // Runs after the controller removed items: the set is cleared or trimmed, each id is recorded
    // in emailStateStore for the current folder and search, the pane closes if it showed one of
    // them, and the list reloads.
    private fun removeSelection(ids: List<ConversationItemId>, clearSelection: Boolean) {
        coroutineScope.launch {
            if (clearSelection) {
                conversationSelectionSet.clear()
            } else {
                conversationSelectionSet.delete(ids)
            }
            ids.forEach { emailStateStore.put(_currentFolder.value, searchParams, it.rawId) }
            if (_currentConversation.value?.id in ids) onConversationClear()
            invalidateList(withRefresh = true, showProgress = false)
        }
    }

    // Top-level conversations are checked before their child messages, so a top-level item with
    // the same id wins.
    private fun findConversation(id: ConversationItemId): Conversation? =
        conversations.firstOrNull { it.id == id }
            ?: conversations.firstNotNullOfOrNull { parent -> parent.messages.firstOrNull { it.id == id } }

    // Recounts the shared set. Example: 3 of 3 loaded conversations checked gives On and 2 of 3
    // gives Indeterminate; the zero test runs first, so an empty list with nothing checked gives
    // null, not On.
    private suspend fun updateSelectionState() {
        val count = conversationSelectionSet.size()
        _selectionCount.emit(count)
        _isMultiSelectMode.emit(
            when {
                count == 0 -> null
                count == conversations.size -> ToggleState.On
                else -> ToggleState.Indeterminate
            }
        )
        _showMultiSelectionComponentView.emit(conversationSelectionSet.isShowMultiSelectionView(null))
    }

    // Public entry for every reload: the loading itself runs on IO, then the selection is
    // recounted and scrolling and uiState are updated on the caller's context.
    suspend fun invalidateList(
        withRefresh: Boolean = true,
        showProgress: Boolean = false,
        showFirstDetail: Boolean = false,
        requestScrollTop: Boolean = false,
    ) {
        // Without showProgress the old list stays visible while it loads.
        if (showProgress) _uiState.emit(UiState.Loading)
        withContext(Dispatchers.IO) {
            DefaultMailListComponentInvalidateListClosure3(withRefresh, this@DefaultMailListComponent, showFirstDetail).invoke(this)
        }
        // Runs after the load, so the counts match the newly loaded conversations.
        updateSelectionState()
        if (requestScrollTop) _scrollMoveState.emit(ScrollMoveState.ScrollToTop)
        // While a sync is in progress uiState is left as it is, so the sync indicator is not
        // replaced by Success.
        if (_syncState.value.status != com.ninefolders.hd3.domain.model.virtual.SyncStateStatus.Loading) {
            _uiState.emit(UiState.Success)
        }
    }

    // Always reloads with a refresh; only the progress flag is chosen.
    suspend fun invalidateList(showProgress: Boolean) {
        invalidateList(withRefresh = true, showProgress = showProgress)
    }

    // MailListComponent

    override fun saveScrollPos(index: Int, offset: Int) {
        // Stored only; restoring the position is left to the view that reads savedScrollPos.
        savedScrollPos = ScrollPos(index, offset)
    }

    // Junk reporting is offered outside the spam folder and only for messages whose account is not
    // combined.
    override fun supportJunkReport(conversation: ConversationViewData): Boolean =
        !_currentFolder.value.isSpam && !accountOf(conversation.accountId).isCombined

    override fun onRefresh() {
        // Folder and account are read before the launch, so the refresh uses the values current at
        // the call.
        val folder = _currentFolder.value
        val account = _currentAccount.value
        coroutineScope.launch(Dispatchers.IO, block = DefaultMailListComponentRefreshSyncClosure(folder, this, account))
    }

    // Opening a row drops any checked items first; the selection is recounted at once so the
    // multi-select UI closes before the pane opens.
    override suspend fun onConversationSelected(conversationViewData: ConversationViewData) {
        val conversation = findConversation(conversationViewData.id) ?: return
        if (!conversationSelectionSet.isEmpty()) {
            conversationSelectionSet.clear()
            updateSelectionState()
        }
        onConversationSelected(conversation, useReplyForwardLookup = false, updateRelevantReadingPane = false)
        // A reload without refresh only rebuilds the rows, for example to mark the opened row.
        invalidateList(withRefresh = false, showProgress = false)
    }

    override fun onToggleCheckState(conversation: ConversationViewData) {
        val item = findConversation(conversation.id) ?: return
        // The toggle uses the loaded Conversation found by id, not the view data passed in.
        conversationSelectionSet.toggle(item)
        lastUserSelectConversation = conversation
        coroutineScope.launch { invalidateList(withRefresh = false, showProgress = false) }
    }

    // The selecting runs in a coroutine, so the set has not changed yet when this returns.
    override fun setAllSelected(isAll: Boolean) {
        coroutineScope.launch(block = DefaultMailListComponentSetAllSelectedClosure(isAll, this))
    }

    // Runs on IO and returns the load-more outcome to the list.
    override suspend fun onBottomReached(userAction: Boolean): LoadMoreStatus =
        withContext(Dispatchers.IO) {
            DefaultMailListComponentOnBottomReachedClosure2(userAction, this@DefaultMailListComponent).invoke(this)
        }

    override fun setFocusedInboxItem(focusedInbox: FocusedInbox) {
        // Set synchronously before the launches, so the refresh and the block object both read the
        // new tab.
        _selectedFocusedInbox.value = focusedInbox
        coroutineScope.launch {
            delayRefresher.refresh()
            updateSyncState(currentFolderId)
        }
        coroutineScope.launch(block = DefaultMailListComponentSetFocusedInboxItemClosure1x1(this, focusedInbox))
    }

    override fun setFilter(filter: MessageFilterOption) {
        val current = _messageFilterOptions.value
        // Example: with an option A of class X set, choosing B of class X gives [B], choosing B
        // again gives [], and choosing C of another class gives [B, C].
        _messageFilterOptions.value = if (filter in current) {
            current - filter
        } else {
            current.filterNot { it::class == filter::class } + filter
        }
        coroutineScope.launch {
            // Stored ids for this list type are dropped before the filtered reload.
            emailIdStore.clear(idStoreType(_currentFolder.value))
            delayRefresher.refresh()
        }
    }

    override fun clearFilter() {
        // The refresh is launched; the list still shows the filtered rows until it runs.
        _messageFilterOptions.value = emptyList()
        coroutineScope.launch { delayRefresher.refresh() }
    }

    override fun onShowArchiveStatus(mailboxType: Int, result: MessageArchiveOrJunkStatus) {
        val (multi, notSet) = archiveMessages(mailboxType)
        // Passes the two resources from archiveMessages and the first ToastActionType entry to the
        // block object.
        coroutineScope.launch(
            block = DefaultMailListComponentOnShowArchiveStatusClosure(result, this, multi, notSet, ToastActionType.entries.first())
        )
    }

    private fun archiveMessages(@Suppress("UNUSED_PARAMETER") mailboxType: Int): Pair<StringResource, StringResource> =
        Res.string.settings to Res.string.settings

    override fun onMultiSelection(index: Int, item: ConversationViewData, type: SelectionType) {
        coroutineScope.launch(block = DefaultMailListComponentOnMultiSelectionClosure(type, this, item, index))
        lastUserSelectConversation = item
    }

    // Non-suspending entry for context menus; the work runs in onSuspendContextMenuAction.
    override fun onContextMenuAction(toolbarAction: EmailToolbarAction, conversationItemId: ConversationItemId?) {
        coroutineScope.launch { onSuspendContextMenuAction(toolbarAction, conversationItemId) }
    }

    override suspend fun onSuspendContextMenuAction(toolbarAction: EmailToolbarAction, conversationItemId: ConversationItemId?) {
        toolbarMenuComponent.onMenuAction(toolbarAction, conversationItemId)
        // Reloads with refresh after every menu action, whatever the action was.
        invalidateList(withRefresh = true, showProgress = false)
    }

    override fun onUpdateExpandViewId(conversationId: ConversationItemId?) {
        // Example: pressing a thread that is already expanded collapses it; pressing another
        // thread moves the expansion to it.
        _expandViewId.value = if (_expandViewId.value == conversationId) null else conversationId
    }

    override fun openViewer(conversationViewData: ConversationViewData) {
        // Ids not among the loaded conversations are ignored.
        val conversation = findConversation(conversationViewData.id) ?: return
        onOpenViewer(conversation, _currentFolder.value)
    }

    override suspend fun onMoveToMessage(targetFolder: Folder, conversationViewData: ConversationViewData?) {
        DefaultMailListComponentOnMoveToMessageClosure2(targetFolder, this, conversationViewData).invoke(coroutineScope)
    }

    // Acts on one view data when given, else on every checked item; an empty selection does
    // nothing.
    internal suspend fun moveMessages(sourceFolderId: Long, targetFolder: Folder, conversationViewData: ConversationViewData?) {
        val ids = conversationViewData?.let { listOf(it.id) }
            ?: conversationSelectionSet.values().map { it.id }
        if (ids.isEmpty()) return
        // The controller is given the ids and true, and the ids are recorded in emailStateStore
        // afterwards, as in removeSelection.
        emailActionController.moveToMessages(sourceFolderId, targetFolder, ids, true)
        ids.forEach { emailStateStore.put(_currentFolder.value, searchParams, it.rawId) }
        // The pane is closed only when the move left the folder being shown and included the open
        // item.
        if (sourceFolderId == currentFolderId && _currentConversation.value?.id in ids) onConversationClear()
        invalidateList(withRefresh = true, showProgress = false)
    }

    override fun checkIncludeSelectionSet(conversationItemId: ConversationItemId): Boolean =
        conversationSelectionSet.containsKey(conversationItemId)

    // Clears in the reverse order of opening: current conversation, kept id and cursor are
    // cleared, the pane goes back to List, then the close callback runs.
    override suspend fun onConversationClear() {
        _currentConversation.emit(null)
        keepCurrentConversationId = null
        _navigationCursor.emit(null)
        _selection.emit(MessagePane.List)
        onCloseConversation()
    }

    // Only position and delta are stored; totalCount is not used.
    override suspend fun trackListScroll(position: Int, delta: Int, totalCount: Int) {
        saveScrollPos(position, delta)
    }

    // Only top-level ids, so child messages are not navigation stops: for a child id indexOf gives
    // -1 and both enabled checks return false.
    private fun flatIds(): List<Long> = conversations.map { it.id.rawId }

    override fun nextMessageEnabled(id: Long): Boolean {
        val ids = flatIds()
        val index = ids.indexOf(id)
        // Example: with 3 conversations, id at index 1 gives true and id at index 2 (the last)
        // gives false.
        return index >= 0 && index < ids.lastIndex
    }

    override fun previousMessageEnabled(id: Long): Boolean = flatIds().indexOf(id) > 0

    override fun navigationTotalCount(): Int = conversations.size

    override fun navigationIndexOf(id: Long): Int = flatIds().indexOf(id)

    // An id not in the list gives index -1, so the first conversation opens; past the last one
    // nothing happens.
    override fun onNextMessage(id: Long) {
        val index = navigationIndexOf(id)
        val next = conversations.getOrNull(index + 1) ?: return
        coroutineScope.launch { onConversationSelected(next, useReplyForwardLookup = false, updateRelevantReadingPane = false) }
    }

    override fun onPreviousMessage(id: Long) {
        val index = navigationIndexOf(id)
        // The first item has no previous, and an unknown id gives -1, so both stop here.
        if (index <= 0) return
        val previous = conversations.getOrNull(index - 1) ?: return
        coroutineScope.launch { onConversationSelected(previous, useReplyForwardLookup = false, updateRelevantReadingPane = false) }
    }

    override fun onSendFeedback(messageId: Long, feedback: AiFeedBack) {
        coroutineScope.launch(Dispatchers.IO) {
            // The feedback is keyed by message id in MailStore.aiFeedbacks before the refresh, so
            // the rebuilt rows can read it.
            com.ninefolders.hd3.data.message.MailStore.aiFeedbacks[messageId] = feedback
            delayRefresher.refresh()
        }
    }

    // Returns false when the request could not be buffered.
    override fun scrollToTop(): Boolean = _scrollMoveState.tryEmit(ScrollMoveState.ScrollToTop)

    override fun scrollToBottom() {
        _scrollMoveState.tryEmit(ScrollMoveState.ScrollToBottom)
    }

    // Example: with 5 conversations and index 4 open, step 1 gives 5 and the move returns false;
    // with nothing open the index is -1, so either step opens index 0.
    private suspend fun moveBy(step: Int): Boolean {
        if (conversations.isEmpty()) return false
        val currentId = _currentConversation.value?.id
        val index = conversations.indexOfFirst { it.id == currentId }
        val target = when {
            index < 0 -> 0
            else -> index + step
        }
        val conversation = conversations.getOrNull(target) ?: return false
        onConversationSelected(conversation, useReplyForwardLookup = false, updateRelevantReadingPane = false)
        invalidateList(withRefresh = false, showProgress = false)
        // The scroll request goes out after the reload, so the view scrolls over rows that show
        // the new selection.
        _scrollMoveState.emit(if (step > 0) ScrollMoveState.ScrollToNextItem else ScrollMoveState.ScrollToPreviousItem)
        return true
    }

    override suspend fun moveToNextConversation(): Boolean = moveBy(1)

    override suspend fun moveToPreviousConversation(): Boolean = moveBy(-1)

    // Every conversation gets the same provision, falling back to AIProvision.default.
    override fun enableAiProvision(conversation: ConversationViewData): AIProvision =
        aiProvision.value ?: AIProvision.default

    // Moves the cursor without opening anything.
    override suspend fun onSelectByThreadView(convId: ConversationItemId) {
        _navigationCursor.emit(convId)
        keepCurrentConversationId = convId
        if (convId.itemType == ConversationItemType.Child) {
            // For a child message, the top-level thread with the same conversationId is expanded
            // so the child is visible; null if no such thread is loaded.
            _expandViewId.emit(conversations.firstOrNull { it.id.conversationId == convId.conversationId }?.id)
        }
        invalidateList(withRefresh = false, showProgress = false)
    }

    // With several checked items including this one, the answer covers them all. Example: all read
    // gives true, none read gives false, mixed gives null; otherwise it is this row's own read
    // state.
    override fun isContextMenuReadStatus(conversationViewData: ConversationViewData): Boolean? {
        if (conversationSelectionSet.size() > 1 && conversationSelectionSet.containsKey(conversationViewData.id)) {
            val values = conversationSelectionSet.values()
            return when {
                values.all { it.read } -> true
                values.none { it.read } -> false
                else -> null
            }
        }
        return conversationViewData.read
    }

    override suspend fun moveToTopConversation() {
        // An empty list leaves the current selection unchanged.
        val first = conversations.firstOrNull() ?: return
        onConversationSelected(first, useReplyForwardLookup = false, updateRelevantReadingPane = false)
        _scrollMoveState.emit(ScrollMoveState.ScrollToTop)
    }

    override suspend fun moveToBottomConversation() {
        val last = conversations.lastOrNull() ?: return
        onConversationSelected(last, useReplyForwardLookup = false, updateRelevantReadingPane = false)
        _scrollMoveState.emit(ScrollMoveState.ScrollToBottom)
    }

    override suspend fun expandOrCollapseChildItem(expand: Boolean) {
        // Nothing happens when no message is open or the open item has no child messages.
        val current = _currentConversation.value ?: return
        if (current.messages.isEmpty()) return
        _expandViewId.emit(if (expand) current.id else null)
        invalidateList(withRefresh = false, showProgress = false)
    }

    override suspend fun onPageUpOrDown(pageUp: Boolean) {
        // Only sends the request; the list view does the scrolling.
        _scrollMoveState.emit(if (pageUp) ScrollMoveState.ScrollToPreviousPage else ScrollMoveState.ScrollToNextPage)
    }

    override suspend fun openNavigationSelection() {
        val id = _navigationCursor.value ?: return
        // The cursor may point at an item that left the list on a reload; then nothing opens.
        val conversation = findConversation(id) ?: return
        onConversationSelected(conversation, useReplyForwardLookup = false, updateRelevantReadingPane = false)
    }

    override fun clearNavigation() {
        _navigationCursor.value = null
    }

    override fun getAccountColor(accountId: Long): Int = accountOf(accountId).accountColor

    override fun isCombinedMessage(): Boolean = _currentAccount.value.isCombined

    override fun enableAiForceMenu(): Boolean = false

    // One account per distinct account id among the checked items, in the order first seen.
    override fun onSelectedAccounts(): List<Account> =
        conversationSelectionSet.values().map { it.accountId }.distinct().map { accountOf(it) }

    override suspend fun invalidateList() {
        invalidateList(withRefresh = true, showProgress = false)
    }

    override suspend fun sendAgain() {
        // The scheduled sends are loaded into conversations before the reload.
        loadScheduleSendList()
        invalidateList(withRefresh = true, showProgress = false)
    }

    override fun searchFromAllFolder() {
        // Counts as a user choice, so the list refreshes after the switch.
        coroutineScope.launch { changeSearchFolderToAllFolder(true) }
    }

    // Debug items are shown only in builds that are not release builds.
    override fun isShowDebug(): Boolean = !ServiceLocator.vendor.isReleaseBuild

    override suspend fun showSyncing() {
        _uiState.emit(UiState.Syncing)
    }

    override fun changeFullSync() {
        // Example: from 1 a first call gives 2 and then starts the same refresh as the refresh
        // action.
        messageListLimited += 1
        onRefresh()
    }

    // Matches either id form; the first loaded conversation that matches wins, and only top-level
    // conversations are searched.
    override fun findConversationByPrimaryMessageId(threadId: String): ConversationViewData? =
        conversations.firstOrNull { it.primaryMessageId == threadId || it.conversationId == threadId }
            ?.let { createConversationViewData(it) }

    override suspend fun clearSelections() {
        // Also collapses any expanded thread; the reload without refresh then repaints the rows
        // unchecked.
        conversationSelectionSet.clear()
        _expandViewId.emit(null)
        invalidateList(withRefresh = false, showProgress = false)
    }

    override fun setSorting(sortBy: SortBy, sortOrder: SortOrder) {
        _currentSortBy.value = sortBy
        _currentSortOrder.value = sortOrder
        // The sort values change at once; the list follows when the refresh runs.
        coroutineScope.launch { delayRefresher.refresh() }
    }

    internal fun showCategoryPicker(ids: List<ConversationItemId>) {
        // Opens the category picker slot; its factory then reads the categories the first message
        // has.
        categoryPickerNavigation.activate(ids)
    }
}
