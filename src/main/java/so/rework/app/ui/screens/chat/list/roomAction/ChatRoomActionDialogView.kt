/*
 * Shows whichever chat room dialog the component's slot currently holds. It subscribes to the
 * slot, so every show or dismiss on the component recomposes this view. It then picks the dialog
 * composable that matches the concrete class of the child instance.
 */
package so.rework.app.ui.screens.chat.list.roomAction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.UiComposable

import com.arkivanov.decompose.extensions.compose.subscribeAsState

import so.rework.app.ui.screens.chat.dialog.ChatRoomEditorDialog
import so.rework.app.ui.screens.chat.dialog.ChatRoomNotificationSettingDialog
import so.rework.app.ui.screens.chat.dialog.ConvertToPrivateChannelDialog
import so.rework.app.ui.screens.chat.dialog.DefaultChatConvertToCahnnelComponent
import so.rework.app.ui.screens.chat.dialog.DefaultChatRoomEditorComponent
import so.rework.app.ui.screens.chat.dialog.DefaultChatRoomNotificationSettingComponent
import so.rework.app.ui.screens.chat.member.ChatMemberInviteDialog
import so.rework.app.ui.screens.chat.member.ChatMemberListDialog
import so.rework.app.ui.screens.chat.member.DefaultChatMemberInviteComponent
import so.rework.app.ui.screens.chat.member.DefaultChatMemberListComponent

@UiComposable
@Composable
fun ChatRoomActionDialogView(
    component: ChatRoomActionDialogComponent,
) {
    // subscribeAsState turns the Decompose Value into Compose State, so reading it through the
    // delegate triggers recomposition whenever the slot changes.
    val slot by component.chatRoomActionDialogSlot.subscribeAsState()
    // An empty slot (null child) or a child of any other class draws nothing. A new dialog
    // component needs its own branch here before it can appear.
    when (val instance = slot.child?.instance) {
        is DefaultChatRoomEditorComponent ->
            ChatRoomEditorDialog(component = instance)

        is DefaultChatConvertToCahnnelComponent ->
            ConvertToPrivateChannelDialog(component = instance)

        is DefaultChatMemberInviteComponent ->
            ChatMemberInviteDialog(component = instance)

        is DefaultChatMemberListComponent ->
            ChatMemberListDialog(component = instance)

        is DefaultChatRoomNotificationSettingComponent ->
            ChatRoomNotificationSettingDialog(component = instance)

        else -> {}
    }
}
