package so.rework.app.ui.screens.chat.list.newMessage

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import so.rework.app.ui.screens.base.BaseComponent

interface ChatNewMessageDialogComponent {
    /**
     * Holds at most one open dialog, keyed by the action that opened it; empty when none is shown.
     */
    val chatNewMessageDialogSlot: Value<ChildSlot<ChatNewMessageAction, BaseComponent>>

    /**
     * This function handles the user's intention to create a new message
     * by initiating either a new direct message or browsing available chat channels
     */
    fun onChatNewMessageAction(action: ChatNewMessageAction)
}
