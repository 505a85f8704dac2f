/*
 * A single dialog slot: the view observes the slot's value, while the show and dismiss calls
 * change which child it holds.
 */
package so.rework.app.ui.screens.chat.list.roomAction

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value

interface ChatRoomActionDialogComponent {
    val chatRoomActionDialogSlot: Value<ChildSlot<*, Any>>
    fun showChatRoomActionDialog(config: ChatRoomActionDialogConfig)
    fun dismissChatRoomActionDialog()
}
