/*
 * Manages a single dialog slot for chat room actions. A caller activates a config, the slot's
 * factory builds the matching child component, and each child is closed again through
 * dismissChatRoomActionDialog. ConvertToChannel configs get the channel converter; all other
 * configs are dispatched on their action. Every child gets an onDismiss callback that empties the
 * slot. Because the slot holds one child at a time, a new activation replaces the current dialog.
 * Both navigation calls run on the main dispatcher in the component's coroutine scope.
 */
package so.rework.app.ui.screens.chat.list.roomAction

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.chat.dialog.DefaultChatConvertToCahnnelComponent
import so.rework.app.ui.screens.chat.dialog.DefaultChatRoomEditorComponent
import so.rework.app.ui.screens.chat.dialog.DefaultChatRoomNotificationSettingComponent
import so.rework.app.ui.screens.chat.member.DefaultChatMemberInviteComponent
import so.rework.app.ui.screens.chat.member.DefaultChatMemberListComponent
import so.rework.app.ui.utils.coroutineScope

class DefaultChatRoomActionDialogComponent(
    private val componentContext: ComponentContext,
    private val account: AccountEntity
) : ChatRoomActionDialogComponent {

    /**
     * Scope obtained from the component context and used only to post slot navigation onto
     * Dispatchers.Main.
     */
    private val coroutineScope: CoroutineScope = componentContext.coroutineScope()

    private val _chatRoomActionDialogSlot: SlotNavigation<ChatRoomActionDialogConfig> = SlotNavigation()
    /**
     * With serializer set to null, the active dialog is not saved for state restoration. With
     * handleBackButton set to false, back presses do not close the slot, so children must call
     * their onDismiss. The key must be unique among this context's children.
     */
    override val chatRoomActionDialogSlot: Value<ChildSlot<*, Any>> = componentContext.childSlot(
        source = _chatRoomActionDialogSlot,
        serializer = null,
        key = "ChatRoomActionDialog",
        handleBackButton = false,
        childFactory = { config, componentContext ->
            if (config is ChatRoomActionDialogConfig.ConvertToChannel) {
                // This type check runs before the action is read, so a ConvertToChannel config
                // always reaches the converter with its own onConvertToChannel callback.
                createChannelConverter(componentContext, config.room, config.onConvertToChannel)
            } else {
                when (config.action) {
                    ChatRoomAction.Invite -> createMemberInviter(componentContext, config.room)
                    ChatRoomAction.MemberList -> createMemberList(componentContext, config.room)
                    ChatRoomAction.Edit -> createRoomEditor(componentContext, config.room)
                    ChatRoomAction.Notification -> createNotificationSettings(componentContext, config.room)
                    else -> {
                        // For any other action, the child instance is the Unit returned here, and
                        // the launched dismiss then clears the slot.
                        dismissChatRoomActionDialog()
                    }
                }
            }
        },
    )

    override fun dismissChatRoomActionDialog() {
        // The dismiss is launched rather than run inline, so the slot changes only after this call
        // returns and the main dispatcher picks up the job.
        coroutineScope.launch(Dispatchers.Main) {
            _chatRoomActionDialogSlot.dismiss()
        }
    }

    override fun showChatRoomActionDialog(config: ChatRoomActionDialogConfig) {
        coroutineScope.launch(Dispatchers.Main) {
            // Activation replaces whatever child the slot holds, since the slot keeps at most one.
            _chatRoomActionDialogSlot.activate(config)
        }
    }

    private fun createRoomEditor(componentContext: ComponentContext, chatRoom: ChatRoomEntity): DefaultChatRoomEditorComponent {
        return DefaultChatRoomEditorComponent(
            componentContext = componentContext,
            account = account,
            chatRoom = chatRoom,
            onDismiss = {
                dismissChatRoomActionDialog()
            }
        )
    }

    private fun createChannelConverter(
        componentContext: ComponentContext,
        chatRoom: ChatRoomEntity,
        onConvertToChannel: (String) -> Unit
    ): DefaultChatConvertToCahnnelComponent {
        // On create, the caller's callback receives the string before the dialog is dismissed.
        return DefaultChatConvertToCahnnelComponent(
            componentContext = componentContext,
            chatActiveMembers = chatRoom.chatActiveMembers,
            onCreate = {
                onConvertToChannel(it)
                dismissChatRoomActionDialog()
            },
            onDismiss = {
                dismissChatRoomActionDialog()
            }
        )
    }

    private fun createMemberInviter(componentContext: ComponentContext, chatRoom: ChatRoomEntity): DefaultChatMemberInviteComponent {
        return DefaultChatMemberInviteComponent(
            context = componentContext,
            account = account,
            chatRoomId = chatRoom.chatRoomId,
            onDismiss = {
                dismissChatRoomActionDialog()
            }
        )
    }

    private fun createMemberList(componentContext: ComponentContext, chatRoom: ChatRoomEntity): DefaultChatMemberListComponent {
        // Invite permission is denied for archived rooms. Inviting reuses the same slot, so the
        // member list is replaced by the invite dialog for the same room.
        return DefaultChatMemberListComponent(
            componentContext = componentContext,
            account = account,
            chatRoomId = chatRoom.chatRoomId,
            hasJoinInvitePermission = !chatRoom.archive,
            invite = {
                val inviteConfig = ChatRoomActionDialogConfig.General(ChatRoomAction.Invite, chatRoom)
                showChatRoomActionDialog(inviteConfig)
            },
            onDismiss = {
                dismissChatRoomActionDialog()
            }
        )
    }

    private fun createNotificationSettings(
        componentContext: ComponentContext,
        chatRoom: ChatRoomEntity
    ): DefaultChatRoomNotificationSettingComponent {
        // Unlike the editor, inviter and member list, this component receives no account.
        return DefaultChatRoomNotificationSettingComponent(
            componentContext = componentContext,
            chatRoom = chatRoom,
            onDismiss = {
                dismissChatRoomActionDialog()
            }
        )
    }


}
