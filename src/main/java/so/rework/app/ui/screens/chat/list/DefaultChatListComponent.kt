/*
 * Drives a chat list screen by choosing a loader from the current folder type, filling private
 * state flows with ChatListItem lists, and publishing them, the selected key and the loading state
 * as read-only StateFlows. Dialogs, new-message, room actions and search are delegated to other
 * components; this class owns folder switching, paging, refresh and restoring the selection.
 * Room-based folders read the chat repository directly, while mentions and comments go through
 * paged browser repositories via loadBrowser. Event-bus subscriptions reload or select on item and
 * room changes, and the published items merge the normal list with search results.
 */
package so.rework.app.ui.screens.chat.list

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.browse.BrowseSyncStatus
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.chat.ChatBrowserRepository
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.ChatRoomStatus
import com.ninefolders.hd3.domain.model.chat.TransientChatData
import com.ninefolders.hd3.domain.model.eventbus.ChatNotifyType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.preference.ChatPreference
import com.ninefolders.hd3.domain.repository.ChatAppRepository

import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.base.component.DefaultUserActinDialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.chat.ChatDetailsConfig
import so.rework.app.ui.screens.chat.DefaultChatSearchComponent
import so.rework.app.ui.screens.chat.drawer.ChatFolder
import so.rework.app.ui.screens.chat.drawer.ChatFolderType
import so.rework.app.ui.screens.chat.list.newMessage.ChatNewMessageDialogComponent
import so.rework.app.ui.screens.chat.list.newMessage.DefaultChatNewMessageDialogComponent
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomActionComponent
import so.rework.app.ui.screens.chat.list.roomAction.DefaultChatRoomActionComponent
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter

/**
 * The same userActionDialogComponent instance is handed both to BaseComponent and to the
 * room-action delegate, so both use one dialog host; onSelected and onDismissDetails reach only
 * the list-dialog delegate, which the showDetail and dismissDetails calls here resolve to.
 */
class DefaultChatListComponent(
    private val componentContext: ComponentContext,
    private val userActionDialogComponent: UserActionDialogComponent = DefaultUserActinDialogComponent(),
    private val appRouter: AppRouter,
    override val account: AccountEntity,
    folder: ChatFolder,
    searchComponent: DefaultChatSearchComponent,
    chatItem: ChatItemEntity? = null,
    onSelected: (ChatDetailsConfig) -> Unit = { _ -> },
    onDismissDetails: () -> Unit = {},
) : BaseComponent(
    componentContext,
    userActionDialogComponent,
), ChatListComponent,
    ChatListDialogComponent by DefaultChatListDialogComponent(
        componentContext, appRouter, account, onSelected, onDismissDetails
    ),
    ChatNewMessageDialogComponent by DefaultChatNewMessageDialogComponent(
        componentContext, account
    ),
    ChatRoomActionComponent by DefaultChatRoomActionComponent(
        componentContext, userActionDialogComponent, account
    ),
    SearchComponent<SearchState.ChatSearchState> by searchComponent {
    // Separate from coroutineScope; it hosts only the eager stateIn collection of items and
    // _conversations, so those flows start combining at construction.
    private val internalScope = CoroutineScope(Dispatchers.IO)
    // Resolved from ServiceLocator on first access; the repositories and preference below are lazy
    // too and read through this manager.
    internal val chatManager: ChatAppManager by lazy {
        ServiceLocator.chatAppManager
    }
    private val chatRepository: ChatAppRepository by lazy {
        chatManager.chatRepository
    }
    private val browseMentionsRepository: ChatBrowserRepository by lazy {
        chatManager.browseMentionsRepository
    }
    private val browseCommentsRepository: ChatBrowserRepository by lazy {
        chatManager.browseCommentsRepository
    }
    internal val chatSearchRepository: ChatBrowserRepository by lazy {
        chatManager.chatSearchRepository
    }
    private val preference: ChatPreference by lazy {
        chatManager.preference
    }

    // Holds the distinctKey of the highlighted item; null means nothing is selected, which lets
    // restoreSelectedItem and the items pipeline pick one.
    internal val _selectedItemKey = MutableStateFlow<String?>(null)
    override val selectedItemKey: StateFlow<String?> = _selectedItemKey.asStateFlow()
    internal val _loadingState = MutableStateFlow<ChatListLoadingState>(ChatListLoadingState.Init)
    override val loadingState: StateFlow<ChatListLoadingState> = _loadingState.asStateFlow()
    // A plain var rather than a flow, read by restoreSelectedItem to reselect the same room after
    // a reload and by items to decide whether the initial chatItem is still pending.
    internal var _selectedChatRoomId: Long? = null

    internal val _currentFolder = MutableStateFlow(folder)
    override val currentFolder: StateFlow<ChatFolder> = _currentFolder.asStateFlow()

    // Null means no search result list; an empty list while search is active clears the selection.
    internal val _searchItems = MutableStateFlow<List<ChatListItem>?>(null)
    internal val _items = MutableStateFlow<List<ChatListItem>>(emptyList())
    override val items: StateFlow<List<ChatListItem>> = combine(
        _items,
        _searchItems,
        DefaultChatListComponentItemsClosure()
    ).onEach {
        // With an active search that returned nothing, both selection holders are reset and
        // details closed, and the rest of this step is skipped so no item gets auto-selected.
        val isSearching = searchState.value?.activate == true
        if (isSearching) {
            if (_searchItems.value?.isEmpty() == true) {
                _selectedItemKey.value = null
                _selectedChatRoomId = null
                dismissDetails()
                return@onEach
            }
        }

        // Runs on every emission while _selectedChatRoomId stays null, so the chatItem passed at
        // construction keeps being opened until a room id is recorded; otherwise an unselected
        // list launches the follow-up work.
        if (_selectedChatRoomId == null && chatItem != null) {
            showChatItem(chatItem)
        } else if (_selectedItemKey.value == null) {
            coroutineScope.launch(block = DefaultChatListComponentItemsClosure2x1(this))
        }
    }.stateIn(internalScope, SharingStarted.Eagerly, emptyList())

    internal val _threads = MutableStateFlow<List<ChatListItem>>(emptyList())
    private val _chatRooms = MutableStateFlow<List<ChatListItem>>(emptyList())
    // Merges room items with loaded comment threads into one time-sorted conversation list.
    private val _conversations = combine(
        _chatRooms,
        _threads
    ) { rooms, threads ->
        // While more threads can still be paged in, keep only rooms newer than the last loaded thread
        val paging = threads.isNotEmpty() && chatManager.browseCommentsRepository.hasNext()
        // Example: threads loaded at 300, 200, 100 with more pages pending; rooms at 150 and 80
        // give only the 150 room, since 80 falls in the range not yet paged in. Once hasNext is
        // false, every room is kept.
        val newChatRooms = if (paging) {
            val lastComment = threads.last()
            val lastDateTime = lastComment.dateTime
            rooms.filter { it.dateTime > lastDateTime }
        } else {
            rooms
        }

        val conversions = newChatRooms + threads
        conversions.sortedWith(DefaultChatListComponent_conversationsInvokeSuspendInlinedSortedByDescendingClosure1x1())
    }.onEach {
        // Only pushed into _items while Conversations is shown, so room or thread updates never
        // overwrite another folder's list.
        if (_currentFolder.value.folderType == ChatFolderType.Conversations) {
            _items.emit(it)
        }
    }.stateIn(internalScope, SharingStarted.Eagerly, emptyList())

    // collectLatest cancels the handling of a previous folder or search state when a new one
    // arrives; the two event watchers run on IO for the component's lifetime.
    init {
        coroutineScope.launch {
            currentFolder.collectLatest(DefaultChatListComponentClosure3x1x1(this@DefaultChatListComponent))
        }

        coroutineScope.launch {
            searchState.collectLatest(DefaultChatListComponentClosure3x2x1(this@DefaultChatListComponent))
        }

        coroutineScope.launch(Dispatchers.IO) {
            watchChatItemChange()
        }

        coroutineScope.launch(Dispatchers.IO) {
            watchChatRoomChange()
        }
    }

    override fun setCurrentFolder(folder: ChatFolder) {
        coroutineScope.launch {
            _currentFolder.emit(folder)
        }
    }

    // Only ChatListDialogError is caught, logged and shown as an error dialog; other exceptions
    // are not handled here.
    override fun onItemDoubleClicked(item: ChatListItem) {
        coroutineScope.launch {
            try {
                showDetailInWindow(item)
            } catch (e: ChatListDialogError) {
                LogTimber.wtf(e)
                val info = DialogInfo(
                    title = StringValue.Res(Res.string.error),
                    message = StringValue.String(e.message)
                )
                showUserActionDialogAndWait(info)
            }
        }
    }

    // The finally block sets the selected key even when showDetail fails, so the highlight follows
    // the clicked item either way.
    override fun onItemSelected(item: ChatListItem, droppedFiles: List<Path>?) {
        coroutineScope.launch {
            try {
                showDetail(item, droppedFiles)
            } catch (e: ChatListDialogError) {
                LogTimber.wtf(e)
                val info = DialogInfo(
                    title = StringValue.Res(Res.string.error),
                    message = StringValue.String(e.message)
                )
                showUserActionDialogAndWait(info)
            } finally {
                _selectedItemKey.emit(item.distinctKey)
            }
        }
    }

    override fun showChatItem(chatItem: ChatItemEntity) {
        coroutineScope.launch(Dispatchers.IO, block = DefaultChatListComponentShowChatItemClosure(chatItem, this))
    }

    override suspend fun onRefresh() {
        refreshList()
    }

    // An active search pages search results; Conversations and Comments both page the comments
    // browser because conversation threads come from it; other folders have no paging.
    override fun onLoadMore() {
        val searchState = searchState.value
        if (searchState?.activate == true) {
            coroutineScope.launch {
                onSearch(false)
            }
        } else {
            when (_currentFolder.value.folderType) {
                ChatFolderType.Mentions -> {
                    loadMentions(false)
                }

                ChatFolderType.Conversations,
                ChatFolderType.Comments -> {
                    loadComments(false)
                }

                else -> {}
            }
        }
    }

    // A pending LoadMore indicator is cleared before reloading, and Init becomes None afterwards
    // so the first-load state ends once any refresh completes. loadMentions and loadComments only
    // launch work, so restoreSelectedItem afterwards sees whatever _items holds at that moment.
    internal suspend fun refreshList() {
        if (loadingState.value == ChatListLoadingState.LoadMore) {
            _loadingState.emit(ChatListLoadingState.None)
        }
        when (_currentFolder.value.folderType) {
            ChatFolderType.Mentions -> {
                loadMentions()
            }

            ChatFolderType.Conversations -> {
                loadConversions()
            }

            ChatFolderType.Comments -> {
                loadComments()
            }

            ChatFolderType.Favorites -> {
                loadFavorites()
            }

            ChatFolderType.Channels -> {
                loadChannels()
            }

            ChatFolderType.DirectMessages -> {
                loadDirectMessages()
            }

            ChatFolderType.Archives -> {
                loadArchives()
            }

            else -> {}
        }
        if (loadingState.value == ChatListLoadingState.Init) {
            _loadingState.emit(ChatListLoadingState.None)
        }
        restoreSelectedItem()
    }

    // With no selection, the item for _selectedChatRoomId is chosen, else the first item; if that
    // room id is not in the list nothing is selected. With a selection, details are closed only
    // when the list became empty.
    internal fun restoreSelectedItem() {
        val items = _items.value
        if (_selectedItemKey.value == null) {
            if (items.isEmpty()) {
                dismissDetails()
            } else {
                val selectedItem = if (_selectedChatRoomId != null) {
                    items.firstOrNull { it.chatRoomId == _selectedChatRoomId }
                } else {
                    items.firstOrNull()
                }
                selectedItem?.let {
                    onItemSelected(it)
                }
            }
        } else {
            if (items.isEmpty()) {
                dismissDetails()
            }
        }
    }

    // Deleted rooms are dropped here, so every folder built on this list excludes them.
    internal suspend fun loadAllRooms(archive: Boolean = false): List<ChatRoomEntity> {
        return withContext(Dispatchers.IO) {
            chatRepository.getChatRooms(archive)
                .filter { it.status != ChatRoomStatus.Deleted }
        }
    }

    // Emits to _chatRooms, not _items; the rooms reach the screen only through _conversations when
    // the Conversations folder is active.
    suspend fun loadChatRooms() {
        withContext(Dispatchers.IO) {
            val chatRooms = loadAllRooms()
            val items = chatRooms.map {
                ChatListItem.fromChatRoom(it, account)
            }
            _chatRooms.emit(items)
            items
        }
    }

    suspend fun loadFavorites() {
        withContext(Dispatchers.IO) {
            val chatRooms = chatRepository.findFavoritesLists()
            val items = chatRooms.map {
                ChatListItem.fromChatRoom(it, account)
            }.sortedWith(DefaultChatListComponentLoadFavoritesInvokeSuspendInlinedSortedByDescendingClosure2x1())
            _items.emit(items)
            items
        }
    }

    // Rooms are loaded before comments so the combine has both inputs; the Init-to-None change and
    // selection restore repeat refreshList's steps because this is also reached outside it.
    suspend fun loadConversions(isRefresh: Boolean = true) {
        withContext(Dispatchers.Main) {
            // 초기 이미 가지고 있는 데이터를 먼저 보여준다
            _items.emit(_conversations.value)
        }
        loadChatRooms()
        loadComments(isRefresh)
        if (_loadingState.value == ChatListLoadingState.Init) {
            _loadingState.emit(ChatListLoadingState.None)
        }
        restoreSelectedItem()
    }

    // Does nothing unless Mentions is the current folder; needSyncClear clears the browser's sync
    // state before deciding whether to fetch.
    fun loadMentions(isRefresh: Boolean = true, needSyncClear: Boolean = false) {
        loadBrowser(
            allowedFolderTypes = listOf(ChatFolderType.Mentions),
            browserRepository = browseMentionsRepository,
            isRefresh = isRefresh,
            needSyncClear = needSyncClear,
            itemChanged = { transientChatDatas ->
                coroutineScope.launch(
                    Dispatchers.IO,
                    block = DefaultChatListComponentLoadMentionsClosure1x1(transientChatDatas, this)
                )
            }
        )
    }

    // Conversations is allowed as well as Comments because comment threads feed _conversations.
    fun loadComments(isRefresh: Boolean = true, needSyncClear: Boolean = false) {
        loadBrowser(
            allowedFolderTypes = listOf(ChatFolderType.Comments, ChatFolderType.Conversations),
            browserRepository = browseCommentsRepository,
            isRefresh = isRefresh,
            needSyncClear = needSyncClear,
            itemChanged = { transientChatDatas ->
                coroutineScope.launch(
                    Dispatchers.IO,
                    block = DefaultChatListComponentLoadCommentsClosure1x1(transientChatDatas, this)
                )
            }
        )
    }

    suspend fun loadChannels() {
        withContext(Dispatchers.IO) {
            // Channels come from a repository property, not from loadAllRooms, so the Deleted
            // filter is not applied here.
            val channels = chatManager.chatRepository.channels
            val items = channels.map {
                ChatListItem.fromChatRoom(it, account)
            }
            _items.emit(items)
        }
    }

    // Built from non-archived, non-deleted rooms, keeping only those whose room type reports
    // direct message.
    suspend fun loadDirectMessages() {
        val chatRooms = loadAllRooms()
        val items = chatRooms.filter { it.roomType.isDirectMessage() }.map {
            ChatListItem.fromChatRoom(it, account)
        }
        _items.emit(items)
    }

    suspend fun loadArchives() {
        // Passing true asks the repository for archived rooms; deleted ones are still removed.
        val chatRooms = loadAllRooms(true)
        val items = chatRooms.map {
            ChatListItem.fromChatRoom(it, account)
        }
        _items.emit(items)
    }

    // No-op when searchState is null; isRefresh false requests the next page, as onLoadMore does.
    suspend fun onSearch(isRefresh: Boolean = true) {
        searchState.value?.let {
            withContext(Dispatchers.IO, DefaultChatListComponentOnSearchClosure2x1(it, isRefresh, this))
        }
    }

    private fun loadBrowser(
        allowedFolderTypes: List<ChatFolderType>,
        browserRepository: ChatBrowserRepository,
        isRefresh: Boolean = true,
        needSyncClear: Boolean = false,
        itemChanged: (items: List<TransientChatData>) -> Unit
    ) {
        // Order matters: the folder gate comes first, then item updates are wired, then the
        // optional sync clear, so isInit reads the status as it is after clearing.
        if (!loadBrowserIsContinue(allowedFolderTypes)) {
            return
        }
        loadBrowserUpdateItems(itemChanged, browserRepository, allowedFolderTypes)
        if (needSyncClear) {
            browserRepository.clearSync()
        }
        val isInit = browserRepository.browseStatus.value == BrowseSyncStatus.Init
        val isLoadMore = !isRefresh && browserRepository.hasNext()
        // Example: a load-more call (isRefresh false) on a repository past Init with hasNext false
        // launches nothing, so scrolling past the last page does not fetch again.
        if (isInit || isRefresh || isLoadMore) {
            coroutineScope.launch(
                block = DefaultChatListComponentLoadBrowserClosure(
                    browserRepository,
                    isInit,
                    isLoadMore,
                    isRefresh,
                    this,
                    allowedFolderTypes,
                    itemChanged
                )
            )
        }
    }

    // Mention and Comment events reload only their browser, and those loaders ignore the event
    // unless their folder is shown; any other type refreshes the current folder fully.
    private fun watchChatItemChange() {
        subscribe<EventNotification.ChatItemChange>(coroutineScope, Dispatchers.IO) { event ->
            when (event.type) {
                ChatNotifyType.Mention -> {
                    loadMentions()
                }

                ChatNotifyType.Comment -> {
                    loadComments()
                }

                else -> {
                    refreshList()
                }
            }
        }
    }

    // A focus event selects the room when it is already in the current list, otherwise handles it
    // by room id on IO inside the subscriber; non-focus events are handed to a separately launched
    // coroutine.
    private fun watchChatRoomChange() {
        subscribe<EventNotification.ChatRoomChange>(coroutineScope, Dispatchers.IO) { event ->
            val chatRoomId = event.chatRoomId
            val selectedItem = _items.value.firstOrNull {
                it.chatRoomId == chatRoomId
            }
            if (event.focus) {
                if (selectedItem != null) {
                    onItemSelected(selectedItem)
                } else {
                    withContext(
                        Dispatchers.IO,
                        DefaultChatListComponentWatchChatRoomChangeClosure1x1(this@DefaultChatListComponent, chatRoomId)
                    )
                }
            } else {
                coroutineScope.launch(
                    Dispatchers.IO,
                    block = DefaultChatListComponentWatchChatRoomChangeClosure1x2(this@DefaultChatListComponent, chatRoomId)
                )
            }
        }
    }

    // True only when the currently shown folder type is in the allowed list, for example
    // Conversations for comments but not for mentions.
    internal fun loadBrowserIsContinue(allowedFolderTypes: List<ChatFolderType>): Boolean {
        return allowedFolderTypes.contains(_currentFolder.value.folderType)
    }

    // Launched rather than run inline, so callers return before the loading state changes; the
    // default state passed is None.
    internal fun loadBrowserUploadLoading(
        allowedFolderTypes: List<ChatFolderType>,
        loadingType: ChatListLoadingState = ChatListLoadingState.None
    ) {
        coroutineScope.launch(
            block = DefaultChatListComponentLoadBrowserUploadLoadingClosure(this, loadingType, allowedFolderTypes)
        )
    }

    // Each call launches a new coroutine bound to the given repository, folder types and
    // itemChanged callback.
    internal fun loadBrowserUpdateItems(
        itemChanged: (items: List<TransientChatData>) -> Unit,
        browserRepository: ChatBrowserRepository,
        allowedFolderTypes: List<ChatFolderType>
    ) {
        coroutineScope.launch(
            block = DefaultChatListComponentLoadBrowserUpdateItemsClosure(
                itemChanged,
                browserRepository,
                allowedFolderTypes,
                this
            )
        )
    }
}
