/*
 * Drives the new-message dialog through a single SlotNavigation. onChatNewMessageAction activates
 * a config, and the childSlot factory turns it into a direct-message or channel-browse component
 * for the given account. Each child's dismiss callback then empties the slot again, and the view
 * observes the slot to show the matching dialog.
 */
package so.rework.app.ui.screens.chat.list.newMessage

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.AccountEntity
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.chat.dialog.DefaultChatBrowseChannelComponent
import so.rework.app.ui.screens.chat.dialog.DefaultChatDirectMessageBrowseComponent

class DefaultChatNewMessageDialogComponent(
    componentContext: ComponentContext,
    account: AccountEntity,
) : ChatNewMessageDialogComponent {

    private val navigation = SlotNavigation<ChatNewMessageAction>()

    /**
     * With no serializer, the active dialog isn't saved for restoration. Since handleBackButton is
     * false, the back button doesn't close the dialog; only the child's own dismiss callback does.
     */
    override val chatNewMessageDialogSlot: Value<ChildSlot<ChatNewMessageAction, BaseComponent>> =
        componentContext.childSlot<ComponentContext, ChatNewMessageAction, BaseComponent>(
        source = navigation,
        serializer = null,
        key = "ChatNewMessageAction",
        handleBackButton = false
    ) { config, childCtx ->
        when(config) {
            is ChatNewMessageAction.DirectMessage -> {
                DefaultChatDirectMessageBrowseComponent(
                    context = childCtx,
                    account = account,
                    onDismiss = {
                        navigation.dismiss()
                    }
                )
            }
            is ChatNewMessageAction.BrowseChannel -> {
                // Only the child's lifecycle is carried over into a fresh context
                DefaultChatBrowseChannelComponent(
                    componentContext = DefaultComponentContext(childCtx.lifecycle),
                    account = account,
                    onDismissed = {
                        navigation.dismiss()
                    }
                )
            }
        }
    }

    override fun onChatNewMessageAction(action: ChatNewMessageAction) {
        // The slot is dismissed first and activated in the completion callback, so any open dialog
        // closes before the requested one is created, giving a fresh child even for the same
        // action.
        navigation.dismiss {
            navigation.activate(action)
        }
    }

}
