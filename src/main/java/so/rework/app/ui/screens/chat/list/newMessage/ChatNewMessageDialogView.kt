/*
 * Shows the dialog that matches the slot's current child, either a channel browser or a
 * direct-message browser; with no child, nothing is drawn.
 */
package so.rework.app.ui.screens.chat.list.newMessage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import so.rework.app.ui.screens.chat.dialog.ChatBrowseChannelComponent
import so.rework.app.ui.screens.chat.dialog.ChatBrowseChannelDialog
import so.rework.app.ui.screens.chat.dialog.ChatDirectMessageBrowseComponent
import so.rework.app.ui.screens.chat.dialog.ChatDirectMessageBrowseDialog

@Composable
fun ChatNewMessageDialogView(
    component: ChatNewMessageDialogComponent,
) {
    // Subscribing turns the slot Value into Compose state, so each activate or dismiss recomposes
    // this view.
    val slot by component.chatNewMessageDialogSlot.subscribeAsState()
    val child = slot.child?.instance

    if (child is ChatBrowseChannelComponent) {
        ChatBrowseChannelDialog(child)
    } else if (child is ChatDirectMessageBrowseComponent) {
        ChatDirectMessageBrowseDialog(child)
    }
}
