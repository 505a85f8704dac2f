/*
 * Declares what the browse-channels dialog needs from its logic: the account, a state flow to
 * render and a slot holding the room editor. User actions come in as BrowseChannelEvent values,
 * while paging and selection have their own calls.
 */
package so.rework.app.ui.screens.chat.dialog

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.chat.ChatRemoteRoom
import kotlinx.coroutines.flow.StateFlow

interface ChatBrowseChannelComponent {
    val account: AccountEntity
    val uiState: StateFlow<ChatBrowseChannelUiState>
    val dialog: Value<ChildSlot<*, DefaultChatRoomEditorComponent>>

    fun handleEvent(event: BrowseChannelEvent)
    fun loadMore()
    fun setSelectedChatRoom(room: ChatRemoteRoom?)
}

/**
 * Search carries the query text; the other three events carry no data.
 */
sealed interface BrowseChannelEvent {
    data class Search(val query: String) : BrowseChannelEvent
    data object Join : BrowseChannelEvent
    data object Create : BrowseChannelEvent
    data object Dismiss : BrowseChannelEvent
}
