/*
 * Builds the desktop chat pane: a drawer slot listing chat folders, and a three-panel layout
 * driven by Decompose navigation. The panels are a folder list, a chat detail pane and an extra
 * detail pane for threads. Search calls go to a DefaultChatSearchComponent that the list child
 * also receives, and this class adds the opened chat room to that search state's folder list. The
 * workspace account and folder list are computed during construction because the slot and panel
 * factories read them. The init block then launches drawer activation and the first search state.
 * Every navigation change is launched on coroutineScope rather than run inline.
 */
package so.rework.app.ui.screens.chat

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.all

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.panels.ChildPanels
import com.arkivanov.decompose.router.panels.Panels
import com.arkivanov.decompose.router.panels.PanelsNavigation
import com.arkivanov.decompose.router.panels.activateDetails
import com.arkivanov.decompose.router.panels.activateMain
import com.arkivanov.decompose.router.panels.childPanels
import com.arkivanov.decompose.router.panels.dismissDetails
import com.arkivanov.decompose.router.panels.dismissExtra
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.SuggestionItem
import com.ninefolders.hd3.domain.model.chat.ChatItemParentType
import com.ninefolders.hd3.domain.model.search.SearchSyntaxItem
import com.ninefolders.hd3.domain.model.search.SearchSyntaxKeyword
import com.ninefolders.hd3.domain.model.search.SearchSyntaxType
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.preference.ChatPreference
import com.ninefolders.hd3.domain.repository.AccountRepository

import java.nio.file.Path

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.screens.base.DefaultAppPaneComponent
import so.rework.app.ui.screens.base.RecentSearchComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.screens.chat.detail.ChatDetailComponent
import so.rework.app.ui.screens.chat.detail.ChatDetailMessageState
import so.rework.app.ui.screens.chat.detail.DefaultChatDetailComponent
import so.rework.app.ui.screens.chat.drawer.ChatFolder
import so.rework.app.ui.screens.chat.drawer.ChatFolderType
import so.rework.app.ui.screens.chat.drawer.ChatNavigationDrawerComponent
import so.rework.app.ui.screens.chat.drawer.ChatSearchFolder
import so.rework.app.ui.screens.chat.drawer.DefaultChatNavigationDrawerComponent
import so.rework.app.ui.screens.chat.list.ChatListComponent
import so.rework.app.ui.screens.chat.list.DefaultChatListComponent
import so.rework.app.ui.windows.AppRouter

/**
 * The pane owns one search component instance. It passes that instance to each list child and also
 * exposes it through interface delegation, so pane-level search calls and list-level search act on
 * the same state.
 */
class DefaultChatPaneComponent(
    componentContext: ComponentContext,
    appRouter: AppRouter,
    appPane: AppPane,
    toastComponent: ToastComponent,
    recentSearchComponent: RecentSearchComponent,
    chatItem: ChatItemEntity? = null,
    internal val searchComponent: DefaultChatSearchComponent = DefaultChatSearchComponent(),
    override val onRequestWindowMinimumWidth: (Int) -> Unit,
) : DefaultAppPaneComponent(
        componentContext,
        appRouter,
        appPane,
        toastComponent,
        recentSearchComponent,
    ),
    ChatPaneComponent,
    SearchComponent<SearchState.ChatSearchState> by searchComponent {
    /**
     * The preference's useFavoriteFolder flag decides whether the folder list below starts with
     * Favorites.
     */
    override val preference: ChatPreference = ServiceLocator.chatAppManager.preference

    private val accountRepository: AccountRepository = ServiceLocator.accountRepository

    // Loaded synchronously so the child components can be created with it.
    private val workspaceAccount: AccountEntity =
        runBlocking(Dispatchers.IO) { accountRepository.workspaceAccount }

    /**
     * Keeps the enabled ChatFolderType entries in declaration order and prepends Favorites when
     * the preference asks for it. For example, enabled types A and B give [Favorites, A, B].
     * folders.first() becomes the initial main panel, so the list must not be empty, or the panels
     * setup throws.
     */
    private val folders =
        ChatFolderType.entries.filter { it.enabled }.map { ChatFolder(it) }.let { list ->
            if (preference.useFavoriteFolder) {
                // Copies into a mutable list so Favorites can be inserted at index 0 without
                // altering the filtered list.
                list.toMutableList().apply {
                    add(0, ChatFolder(ChatFolderType.Favorites))
                }
            } else {
                list
            }
        }

    /**
     * Drives the single drawer slot. It is activated once, from init.
     */
    private val drawerNavigation = SlotNavigation<ChatDrawerConfig>()

    /**
     * A null serializer means the drawer configuration is not saved for state restoration. With
     * handleBackButton false, the back button never closes the drawer. A folder selection is
     * handed to DefaultChatPaneComponentDrawerSlotClosure1x1x1 as a block launched on
     * coroutineScope.
     */
    override val drawerSlot: Value<ChildSlot<*, ChatNavigationDrawerComponent>> =
        childSlot(
            source = drawerNavigation,
            serializer = null,
            key = "chat-drawer",
            handleBackButton = false,
        ) { config, componentContext ->
            DefaultChatNavigationDrawerComponent(
                componentContext = componentContext,
                selectedFolder = config.selectedFolder,
                folders = config.folders,
                onFolderSelected = { folder ->
                    coroutineScope.launch(
                        block = DefaultChatPaneComponentDrawerSlotClosure1x1x1(this@DefaultChatPaneComponent, folder),
                    )
                },
            )
        }

    init {
        // Activates the drawer with the computed folders and leaves selectedFolder at the config's
        // default.
        coroutineScope.launch {
            drawerNavigation.activate(
                configuration =
                    ChatDrawerConfig(
                        folders = folders,
                    ),
            )
        }

        // Search starts with only the "all" folder available.
        coroutineScope.launch {
            // getString is a suspending resource lookup, which is why this setup runs inside a
            // launched coroutine rather than directly in init.
            val all = getString(Res.string.all)
            val folders: List<NavigationFolder> = listOf(ChatSearchFolder.All(all))
            val state =
                SearchState.ChatSearchState(
                    folderList = folders,
                    favoriteList = emptyList(),
                    searchOption =
                        AdvancedSearchOptions(
                            folder = folders.first(),
                            currentFolder = folders.first(),
                        ),
                )
            // The first search state has both folder and currentFolder set to the single All
            // entry, so searches are not limited to one room until showDetails adds one.
            updateSearchState(state)
        }
    }

    /**
     * Details and extra share the ChatDetailsConfig type, so the same config shape can open a room
     * in either pane.
     */
    internal val panelsNavigation = PanelsNavigation<ListConfig, ChatDetailsConfig, ChatDetailsConfig>()

    /**
     * On first creation the main panel is the list for folders.first(). Back presses are handled
     * by the panels, and configs are not serialized. A list selection routes through showDetails,
     * so reuse of an open room and search-folder updates apply to list clicks as well.
     */
    override val panels:
        Value<
            ChildPanels<*, ChatListComponent, *, ChatDetailComponent, *, ChatDetailComponent>
        > =
        childPanels(
            source = panelsNavigation,
            serializers = null,
            initialPanels = {
                Panels(main = ListConfig(folder = folders.first()))
            },
            handleBackButton = true,
            mainFactory = { config, context ->
                DefaultChatListComponent(
                    componentContext = context,
                    appRouter = appRouter,
                    account = workspaceAccount,
                    folder = config.folder,
                    searchComponent = searchComponent,
                    chatItem = chatItem,
                    onSelected = { chatConfig ->
                        showDetails(chatConfig)
                    },
                    onDismissDetails = {
                        dismissDetails()
                    },
                )
            },
            detailsFactory = { config, context ->
                DefaultChatDetailComponent(
                    componentContext = context,
                    appRouter = appRouter,
                    appWindowClass = AppWindowClass.Main,
                    account = workspaceAccount,
                    parent = config.chatParent,
                    chatRoomEntity = config.chatRoom,
                    visibleChatMessageId = config.visibleMessageId,
                    visibleThread = config.visibleThread,
                    dragAndDropFilePaths = config.dragAndDropFiles,
                    onShowThread = { currentChatDetailConfig ->
                        if (currentChatDetailConfig != null) {
                            // A non-null thread request opens that room and parent in the extra
                            // pane. A null request closes the extra pane without calling
                            // hideThread on the details component.
                            showExtra(
                                chatRoom = currentChatDetailConfig.chatRoom,
                                parent = currentChatDetailConfig.parent,
                            )
                        } else {
                            dismissExtra()
                        }
                    },
                    onOpenChatRoomAndThread = { chatRoomEntity, chatParent ->
                        showDetails(
                            ChatDetailsConfig(
                                chatRoom = chatRoomEntity,
                                chatParent = chatParent,
                                visibleMessageId = chatParent.serverId,
                            ),
                        )
                    },
                    onClose = {
                        if (config.chatParent.type == ChatItemParentType.Message) {
                            // When the details pane shows a message parent, closing re-sends its
                            // own config through showDetails. Because the room and parent match
                            // the open component, this takes the reuse path and only re-highlights
                            // or rescrolls. Any other parent type closes the extra pane and hides
                            // the thread in the details pane.
                            showDetails(config)
                        } else {
                            dismissExtra(true)
                        }
                    },
                )
            },
            extraFactory = { config, context ->
                DefaultChatDetailComponent(
                    componentContext = context,
                    appRouter = appRouter,
                    appWindowClass = AppWindowClass.Main,
                    account = workspaceAccount,
                    parent = config.chatParent,
                    chatRoomEntity = config.chatRoom,
                    visibleChatMessageId = config.visibleMessageId,
                    visibleThread = config.visibleThread,
                    isExtraSlot = true,
                    dragAndDropFilePaths = config.dragAndDropFiles,
                    onClose = {
                        dismissExtra(true)
                    },
                )
            },
        )

    /**
     * Each of these overrides forwards unchanged to searchComponent.
     */
    override suspend fun onSearchActivate(activate: Boolean) {
        searchComponent.onSearchActivate(activate)
    }

    override suspend fun onSearchFocusChanged(focused: Boolean) {
        searchComponent.onSearchFocusChanged(focused)
    }

    override suspend fun changeSearchFolder(
        folder: NavigationFolder,
        userSelected: Boolean,
    ) {
        searchComponent.changeSearchFolder(folder, userSelected)
    }

    override suspend fun updateSearchState(state: SearchState.ChatSearchState) {
        searchComponent.updateSearchState(state)
    }

    /**
     * The flow is read from searchComponent on every access, not cached here.
     */
    override val searchState: StateFlow<SearchState.ChatSearchState?>
        get() {
            return searchComponent.searchState
        }

    override fun showChatItem(chatItem: ChatItemEntity) {
        // Forwards to whichever list component currently fills the main panel, which always exists
        // once panels is created.
        panels.value.main.instance.showChatItem(chatItem)
    }

    override suspend fun onSearchKeyword(keyword: String) {
        searchComponent.onSearchKeyword(keyword)
    }

    override suspend fun onSearchMessage(
        advancedSearchOptions: AdvancedSearchOptions?,
        saveRecent: Boolean,
    ) {
        // Only the keyword of the advanced options is read here. A null options object behaves
        // like an empty keyword.
        val searchKey = advancedSearchOptions?.keyword
        // With a null or empty keyword, no search runs and nothing is saved to recents, whatever
        // saveRecent says.
        if (!searchKey.isNullOrEmpty()) {
            searchComponent.onSearchKeyword(searchKey)
        }
        if (saveRecent && !searchKey.isNullOrEmpty()) {
            val syntaxItem =
                SearchSyntaxItem(
                    type = SearchSyntaxType.Unset,
                    keyword =
                        SearchSyntaxKeyword(
                            raw = searchKey,
                            value = searchKey,
                        ),
                )
            // Each recent entry holds one Unset syntax item whose raw text and value are both the
            // keyword, with messageId -1 and read set to true.
            val suggestionItem =
                SuggestionItem(
                    messageId = -1L,
                    read = true,
                    search = listOf(syntaxItem),
                )
            recentSearchComponent.saveRecent(suggestionItem)
        }
    }

    fun showMain(folder: ChatFolder) {
        // Runs on Dispatchers.Main and replaces the main panel with the list for the given folder.
        coroutineScope.launch(Dispatchers.Main) {
            panelsNavigation.activateMain(
                main =
                    ListConfig(
                        folder = folder,
                    ),
            )
        }
    }

    /**
     * Launches two independent coroutines: one updates the search folder list, the other opens or
     * reuses the details panel. Neither waits for the other.
     */
    fun showDetails(newConfig: ChatDetailsConfig) {
        // Make the selected chat room available as a search folder.
        coroutineScope.launch {
            // With no search state yet, the folder update is skipped entirely.
            searchState.value?.let { state ->
                val selectedFolder = ChatSearchFolder.ChatRoom(newConfig.chatRoom)
                // Relies on ChatSearchFolder.ChatRoom equality, so reopening the room already
                // listed leaves the search state untouched.
                val folderFound =
                    state.folderList.any {
                        it == selectedFolder
                    }
                if (!folderFound) {
                    // Keeps only the All entries and puts the new room first, which drops any
                    // earlier room. For example, [Room A, All] becomes [Room B, All] when Room B
                    // is opened.
                    val shortList =
                        state.folderList
                            .filter { it is ChatSearchFolder.All }
                            .toMutableList()
                            .apply {
                                add(0, selectedFolder)
                            }
                    // The selected folder changes only in the cases traced here. From the initial
                    // [All] (size 1) against [Room, All] (size 2), the else branch selects the new
                    // room. From [Room A, All] (size 2 vs 2), the first branch applies: the option
                    // moves to Room B only if a room was the current folder, and a selected All
                    // stays selected.
                    val selectedSearchOption =
                        if (state.folderList.size >= shortList.size) {
                            if (state.searchOption.currentFolder !is ChatSearchFolder.ChatRoom) {
                                state.searchOption
                            } else {
                                state.searchOption.copy(
                                    currentFolder = selectedFolder,
                                    folder = selectedFolder,
                                )
                            }
                        } else {
                            state.searchOption.copy(
                                currentFolder = selectedFolder,
                                folder = selectedFolder,
                            )
                        }
                    val newState =
                        state.copy(
                            folderList = shortList,
                            searchOption = selectedSearchOption,
                        )
                    updateSearchState(newState)
                }
            }
        }
        // Reuse the open chat room when it is the same one, otherwise open a new detail pane.
        coroutineScope.launch {
            // Details may be empty, for example before any room has been opened or after
            // dismissDetails.
            val currentDetailComponent = panels.value.details?.instance
            // The open pane counts as the same only when both the chat room id and the parent's
            // serverId match.
            val isSame =
                currentDetailComponent?.let {
                    it.chatRoom.value.chatRoomId == newConfig.chatRoom.chatRoomId &&
                        it.chatParent.value.serverId == newConfig.chatParent.serverId
                } ?: false
            if (!isSame || currentDetailComponent == null) {
                // A different room or parent, or no open pane, activates a new details
                // configuration.
                panelsNavigation.activateDetails(details = newConfig)
            } else {
                // Reusing the open pane: a target message id highlights the message, scrolls to it
                // and opens its thread if visibleThread is set. Without an id, the highlight is
                // cleared and the pane scrolls to the newest message.
                newConfig.visibleMessageId?.let {
                    currentDetailComponent.updateMessageState(ChatDetailMessageState.Highlighted(it))
                    currentDetailComponent.scrollToChatMessage(it, true)
                    if (newConfig.visibleThread) {
                        currentDetailComponent.showThread(newConfig.visibleMessageId)
                    }
                } ?: run {
                    currentDetailComponent.updateMessageState(ChatDetailMessageState.None)
                    currentDetailComponent.scrollToNewest()
                }
            }
        }
    }

    fun dismissDetails() {
        coroutineScope.launch {
            // Launched like the other navigation calls, so the details pane is removed after this
            // method returns, not during it.
            panelsNavigation.dismissDetails()
        }
    }

    fun showExtra(
        chatRoom: ChatRoomEntity,
        parent: ChatParent,
        dragAndDropFiles: List<Path>? = null,
    ) {
        // Opening the extra pane, with optional dropped files, is delegated to
        // DefaultChatPaneComponentShowExtraClosure launched on coroutineScope.
        coroutineScope.launch(
            block = DefaultChatPaneComponentShowExtraClosure(chatRoom, parent, dragAndDropFiles, this),
        )
    }

    fun dismissExtra(updateThreadState: Boolean = false) {
        // hideThread is called after dismissExtra in the same coroutine, so the details pane
        // updates its thread state only once the extra pane is gone. Without updateThreadState,
        // the details pane's thread state is left as it was.
        coroutineScope.launch {
            panelsNavigation.dismissExtra()
            if (updateThreadState) {
                panels.value.details?.instance?.hideThread()
            }
        }
    }
}
