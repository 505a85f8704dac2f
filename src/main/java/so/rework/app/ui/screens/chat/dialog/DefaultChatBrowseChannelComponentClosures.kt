/*
 * Provides what a channel browsing screen runs on: services resolved on demand, two in-memory
 * channel browsers, and coroutine blocks for closing the dialog, searching and joining. Both
 * browsers read the same channel list from the chat repository on every fetch and page through it
 * locally, one for plain browsing and one for queries. A search block stores the query on the
 * search browser, resets the screen state and starts a first-page load. Joining enters the room
 * and syncs rooms only when entry succeeds.
 */
package so.rework.app.ui.screens.chat.dialog

import com.ninefolders.hd3.domain.browse.BrowseOption
import com.ninefolders.hd3.domain.browse.Browser
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.model.chat.ChatRemoteRoom
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.rework.foundation.model.browse.BrowseQueryParams
import com.rework.foundation.model.browse.BrowserMode
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

/**
 * Page size passed to BrowseQueryParams.createParam for both channel browsers.
 */
private const val CHANNEL_PAGE_SIZE = 30

/**
 * Each service is looked up in ServiceLocator on first use, not when the closure is built.
 */
internal class DefaultChatBrowseChannelComponentDependenciesClosure {
    val chatAppManager: ChatAppManager by lazy { ServiceLocator.chatAppManager }
    val accountRepository: AccountRepository by lazy { ServiceLocator.accountRepository }
    val appChangeNotifier: AppChangeNotifier by lazy { ServiceLocator.appChangeNotifier }
}

// Pages through the workspace channels, the ones whose name or description hold the query when it is set.
internal class ChatChannelBrowser(
    mode: BrowserMode,
    private val source: () -> List<ChatRoomEntity>,
) : Browser<Long, ChatRemoteRoom> {
    override val queryParam: BrowseQueryParams = BrowseQueryParams.createParam(mode, CHANNEL_PAGE_SIZE)
    /**
     * Rows returned so far, gathered across pages.
     */
    private val loaded = mutableListOf<ChatRemoteRoom>()
    /**
     * Count of matching channels at the last fetch; -1 until the first fetch, so hasNext is true
     * before anything has loaded.
     */
    private var total = -1

    /**
     * Example: with 65 matches and a page size of 30, the loaded count goes 30, 60, 65, and this
     * turns false after the third page.
     */
    override fun hasNext(): Boolean = total < 0 || loaded.size < total

    override suspend fun execute(option: BrowseOption): List<ChatRemoteRoom> {
        // Any option other than LoadMore starts over, clearing the loaded rows and the range
        // before filtering.
        if (option != BrowseOption.LoadMore) {
            loaded.clear()
            queryParam.range.reset()
        }
        // Matching ignores case, and a null or empty query keeps every channel.
        val query = queryParam.argumentQuery?.lowercase().orEmpty()
        // The source is read fresh on each call, so a LoadMore page is cut from the current list,
        // offset by the number of rows already loaded.
        val all = source()
            .filter { query.isEmpty() || it.chatRoomDisplayName.orEmpty().lowercase().contains(query) || it.description.orEmpty().lowercase().contains(query) }
            .sortedBy { it.chatRoomDisplayName.orEmpty().lowercase() }
        total = all.size
        // Skips the rows already loaded and takes the next page: with 30 loaded and a page size of
        // 30, it returns rows 31 to 60 of the sorted list.
        val page = all.drop(loaded.size).take(queryParam.range.pageSize).map { it.toRemoteRoom() }
        loaded += page
        queryParam.range.setNextPosition(loaded.size)
        // Returns a copy of the whole accumulated list, not only the new page.
        return loaded.toList()
    }

    /**
     * Converts a local room to the remote-room model; a null primary id or display name becomes an
     * empty string.
     */
    private fun ChatRoomEntity.toRemoteRoom() = ChatRemoteRoom(
        chatRoomId = chatRoomId,
        primaryId = primaryId.orEmpty(),
        name = chatRoomDisplayName.orEmpty(),
        roomType = roomType,
        accessRole = accessRole,
        description = description,
        photoDigest = photoDigest,
        selfMemberStatus = selfMemberStatus,
        archive = archive,
        latestMessageTime = latestMessageTime,
    )
}

internal class DefaultChatBrowseChannelComponentBrowsersClosure(
    component: DefaultChatBrowseChannelComponent,
) {
    /**
     * The list is read through the component on each call, so every browse sees the repository's
     * current channels.
     */
    private val channels: () -> List<ChatRoomEntity> = { component.dependencies.chatAppManager.chatRepository.channels }
    /**
     * Plain browsing and search keep separate paging state because each is its own
     * ChatChannelBrowser.
     */
    val default: Browser<Long, ChatRemoteRoom> = ChatChannelBrowser(BrowserMode.Browser, channels)
    val search: Browser<Long, ChatRemoteRoom> = ChatChannelBrowser(BrowserMode.Query, channels)
}

// Closes the room editor when it is dismissed without creating a room.
internal class DefaultChatBrowseChannelComponentDialogClosure1x1x1(
    private val component: DefaultChatBrowseChannelComponent,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Replaces the dialog configuration with null, which closes the dialog; the change callback
     * ignores its arguments.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        component.dialogNavigation.navigate({ null }, { _, _ -> })
    }
}

internal class DefaultChatBrowseChannelComponentHandleEventInlinedActivateDefaultClosure(
    private val configuration: Int,
) : (Int?) -> Int? {
    /**
     * Ignores the current configuration and returns the one it was built with.
     */
    override fun invoke(current: Int?): Int? = configuration
}

internal class DefaultChatBrowseChannelComponentHandleEventInlinedActivateDefaultClosure2 : (Int?, Int?) -> Unit {
    /**
     * Callback for a navigation change that does nothing.
     */
    override fun invoke(newConfiguration: Int?, oldConfiguration: Int?) = Unit
}

internal class DefaultChatBrowseChannelComponentHandleSearchClosure(
    private val searchQuery: String,
    private val component: DefaultChatBrowseChannelComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Stops when the component reports that this query needs no update.
        if (!component.shouldUpdateSearch(searchQuery)) return
        // A blank query switches back to plain browsing mode.
        val mode = if (searchQuery.isBlank()) BrowserMode.Browser else BrowserMode.Query
        component.browsers.search.queryParam.setQuery(searchQuery)
        // Clears the selected room, since the result list is about to be replaced.
        component.updateState { copy(searchQuery = searchQuery, browseMode = mode, selectedChatRoom = null) }
        // First is not LoadMore, so a ChatChannelBrowser clears its rows and range before it
        // fetches.
        component.browsePublicChannels(component.currentBrowser, BrowseOption.First)
    }
}

internal class DefaultChatBrowseChannelComponentJoinRoomClosure2(
    private val room: ChatRemoteRoom,
    private val component: DefaultChatBrowseChannelComponent,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val manager = component.dependencies.chatAppManager
        val joined = manager.enterRoom(component.account.id, room.chatRoomId)
        // Rooms are synced only after a successful enter; the enter result is returned either way.
        if (joined) manager.syncRoom()
        return joined
    }
}
