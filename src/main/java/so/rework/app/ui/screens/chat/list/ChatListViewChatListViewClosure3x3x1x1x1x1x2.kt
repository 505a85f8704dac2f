/*
 * Renders one chat list row as a composable function object. It passes the item's fields, a
 * formatted time, the row background and the current chat search state to ChatListItemView.
 * Double-clicks and selection changes are routed back to the component with this item.
 */
package so.rework.app.ui.screens.chat.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.chat.list.views.ChatListItemView

internal class ChatListViewChatListViewClosure3x3x1x1x1x1x2(
    private val component: ChatListComponent,
    private val listItem: ChatListItem,
    private val backgroundColor: Color,
    private val searchState: State<SearchState.ChatSearchState>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // searchState.value is read during composition, so a change to the search state recomposes
        // this row.
        ChatListItemView(
            account = component.account,
            icon = listItem.chatRoomIcon,
            name = listItem.chatRoomName,
            text = listItem.message,
            comment = listItem.comment,
            time = toDateTimeString(listItem.dateTime),
            unread = listItem.unread,
            isThread = listItem.isThread,
            background = backgroundColor,
            state = searchState.value,
            onDoubleClicked = { component.onItemDoubleClicked(listItem) },
            onSelectionChanged = {
                component.onItemSelected(listItem)
            }
        )
    }
}
