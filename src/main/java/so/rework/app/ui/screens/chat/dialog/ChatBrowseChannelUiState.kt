/*
 * Holds the browse-channels dialog state, with defaults for an empty first screen: no rooms, no
 * selection, an empty query, Browser mode and an idle request.
 */
package so.rework.app.ui.screens.chat.dialog

import com.ninefolders.hd3.domain.model.chat.ChatRemoteRoom
import com.rework.foundation.model.browse.BrowserMode
import so.rework.app.ui.screens.chat.util.ChatRequestState

data class ChatBrowseChannelUiState(
    val rooms: List<ChatRemoteRoom> = emptyList(),
    val selectedChatRoom: ChatRemoteRoom? = null,
    val searchQuery: String = "",
    val browseMode: BrowserMode = BrowserMode.Browser,
    val requestState: ChatRequestState<Boolean> = ChatRequestState.Idle,
)
