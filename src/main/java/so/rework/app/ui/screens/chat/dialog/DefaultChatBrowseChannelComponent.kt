/*
 * Drives a dialog for browsing public chat channels and joining one. All UI state lives in one
 * StateFlow, and every change goes through updateState. On creation it loads the first page from
 * currentBrowser, and loadMore fetches further pages. Joining takes the selected room, joins it
 * and notifies the focus change on the IO dispatcher, then dismisses. Create opens a single
 * room-editor child slot whose dismiss and created callbacks each launch follow-up work in this
 * component's scope.
 */
package so.rework.app.ui.screens.chat.dialog

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.browse.BrowseOption
import com.ninefolders.hd3.domain.browse.Browser
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.chat.ChatErrorType
import com.ninefolders.hd3.domain.model.chat.ChatRemoteRoom
import com.rework.foundation.model.browse.BrowserMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.chat.util.ChatRequestState

class DefaultChatBrowseChannelComponent(
    componentContext: ComponentContext,
    override val account: AccountEntity,
    internal val onDismissed: () -> Unit
) : ChatBrowseChannelComponent, BaseComponent(componentContext) {
    internal val dependencies = DefaultChatBrowseChannelComponentDependenciesClosure()

    private val _uiState = MutableStateFlow(ChatBrowseChannelUiState())
    override val uiState: StateFlow<ChatBrowseChannelUiState> = _uiState.asStateFlow()

    internal val browsers = DefaultChatBrowseChannelComponentBrowsersClosure(this)

    /**
     * The slot holds at most one Int configuration; the Create event activates it with 0.
     */
    internal val dialogNavigation = SlotNavigation<Int>()

    /**
     * With handleBackButton false, a back press does not close the editor slot by itself.
     */
    override val dialog: Value<ChildSlot<*, DefaultChatRoomEditorComponent>> =
        componentContext.childSlot(
            source = dialogNavigation,
            serializer = null,
            handleBackButton = false,
            key = "ChatBrowseChannel",
            childFactory = { _, childComponentContext ->
                DefaultChatRoomEditorComponent(
                    componentContext = childComponentContext,
                    account = account,
                    onDismiss = {
                        coroutineScope.launch(
                            block = DefaultChatBrowseChannelComponentDialogClosure1x1x1(this@DefaultChatBrowseChannelComponent)
                        )
                    },
                    onCreated = {
                        coroutineScope.launch(
                            block = DefaultChatBrowseChannelComponentDialogClosure1x2x1(this@DefaultChatBrowseChannelComponent)
                        )
                    }
                )
            }
        )

    // Falls back to the default browser while the search query is blank.
    internal val currentBrowser: Browser<Long, ChatRemoteRoom>
        get() = when {
            // Browser mode always uses the default browser, even if a query such as "abc" is set.
            uiState.value.browseMode == BrowserMode.Browser -> browsers.default
            uiState.value.searchQuery.isBlank() -> browsers.default
            else -> browsers.search
        }

    init {
        // The first load never sets Loading first, so requestState goes straight to Complete or
        // Error.
        coroutineScope.launch {
            browsePublicChannels(currentBrowser, BrowseOption.First)
        }
    }

    override fun handleEvent(event: BrowseChannelEvent) {
        when (event) {
            is BrowseChannelEvent.Search -> {
                handleSearch(searchQuery = event.query)
            }

            BrowseChannelEvent.Join -> {
                handleJoin()
            }

            BrowseChannelEvent.Create -> {
                dialogNavigation.navigate(
                    DefaultChatBrowseChannelComponentHandleEventInlinedActivateDefaultClosure(0),
                    DefaultChatBrowseChannelComponentHandleEventInlinedActivateDefaultClosure2()
                )
            }

            BrowseChannelEvent.Dismiss -> {
                onDismiss()
            }
        }
    }

    private fun onDismiss() {
        onDismissed()
    }

    private fun handleSearch(searchQuery: String) {
        coroutineScope.launch(block = DefaultChatBrowseChannelComponentHandleSearchClosure(searchQuery, this))
    }

    internal fun shouldUpdateSearch(query: String): Boolean {
        // Returns false only in Query mode with an unchanged query: with argumentQuery "foo",
        // passing "foo" gives false and "bar" gives true.
        return uiState.value.browseMode != BrowserMode.Query || browsers.search.queryParam.argumentQuery != query
    }

    override fun loadMore() {
        coroutineScope.launch {
            // Both checks run inside the coroutine, and Loading is set only for LoadMore, so the
            // check keeps a second page request from starting while one is running.
            if (currentBrowser.hasNext() && uiState.value.requestState != ChatRequestState.Loading) {
                browsePublicChannels(currentBrowser, BrowseOption.LoadMore)
            }
        }
    }

    override fun setSelectedChatRoom(room: ChatRemoteRoom?) {
        updateState { copy(selectedChatRoom = room) }
    }

    private fun handleJoin() {
        coroutineScope.launch {
            // With no room selected, Join does nothing and the dialog stays open.
            val room = uiState.value.selectedChatRoom ?: return@launch
            // If joinRoom throws, the notify and dismiss steps below are skipped and the dialog
            // stays open.
            joinRoom(room)
            notifyRoomChange(room)
            onDismiss()
        }
    }

    private suspend fun joinRoom(room: ChatRemoteRoom) {
        withContext(Dispatchers.IO, DefaultChatBrowseChannelComponentJoinRoomClosure2(room, this))
    }

    private suspend fun notifyRoomChange(room: ChatRemoteRoom) {
        withContext(Dispatchers.IO) {
            dependencies.appChangeNotifier.notifyChatRoomFocusChange(
                dependencies.accountRepository.workspaceAccount.id,
                room.chatRoomId
            )
        }
    }

    internal suspend fun browsePublicChannels(
        browser: Browser<Long, ChatRemoteRoom>,
        browseOption: BrowseOption
    ) {
        // Only LoadMore marks the request as Loading; the First load keeps the previous request
        // state until it finishes.
        if (browseOption == BrowseOption.LoadMore) {
            updateState { copy(requestState = ChatRequestState.Loading) }
        }
        try {
            val rooms = browser.execute(browseOption)
            // The room list in state is replaced by what execute returns.
            updateState {
                copy(
                    rooms = rooms,
                    requestState = ChatRequestState.Complete(true)
                )
            }
        } catch (e: Exception) {
            // Any failure is reported as a connection error, and the previously loaded rooms stay
            // in state.
            updateState { copy(requestState = ChatRequestState.Error(ChatErrorType.ErrorConnection)) }
        }
    }

    internal fun updateState(update: ChatBrowseChannelUiState.() -> ChatBrowseChannelUiState) {
        // MutableStateFlow.update retries its lambda on concurrent writes, so update blocks may
        // run more than once and must have no side effects.
        _uiState.update { it.update() }
    }
}
