package so.rework.app.ui.screens.chat.list.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import so.rework.app.ui.screens.chat.list.ChatListItem

@Composable
fun ChatListItemFileView(
    modifier: Modifier = Modifier,
    listItem: ChatListItem,
    onClick: (() -> Unit),
) {

}
