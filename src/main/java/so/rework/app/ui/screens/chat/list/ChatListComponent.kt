/*
 * Contract of the chat list screen. It combines the list's dialogs, new-message, room-action and
 * search contracts with its own state flows, and it takes folder changes, item clicks, refresh and
 * paging.
 */
package so.rework.app.ui.screens.chat.list

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import java.nio.file.Path
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.chat.drawer.ChatFolder
import so.rework.app.ui.screens.chat.list.newMessage.ChatNewMessageDialogComponent
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomActionComponent

interface ChatListComponent :
    UserActionDialogComponent,
    ChatListDialogComponent,
    ChatNewMessageDialogComponent,
    ChatRoomActionComponent,
    SearchComponent<SearchState.ChatSearchState> {
    val account: AccountEntity
    val selectedItemKey: StateFlow<String?>
    val loadingState: StateFlow<ChatListLoadingState>
    val currentFolder: StateFlow<ChatFolder>
    val items: StateFlow<List<ChatListItem>>

    fun setCurrentFolder(folder: ChatFolder)
    fun onItemDoubleClicked(item: ChatListItem)
    /**
     * droppedFiles stays null when no files were dropped onto the item.
     */
    fun onItemSelected(item: ChatListItem, droppedFiles: List<Path>? = null)
    fun showChatItem(chatItem: ChatItemEntity)
    /**
     * Refresh suspends until it finishes, while onLoadMore returns at once.
     */
    suspend fun onRefresh()
    fun onLoadMore()
}
