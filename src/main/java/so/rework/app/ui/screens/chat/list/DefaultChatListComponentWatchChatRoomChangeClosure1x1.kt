/*
 * Opens the detail of a chat room whose id was reported as changed, with no target message and not
 * as a thread. If the room can't be found, it returns before the finally block, so selection is
 * left untouched. A ChatListDialogError is logged and shown in an error dialog.
 */
package so.rework.app.ui.screens.chat.list

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error
import com.ninefolders.hd3.LogTimber
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.StringValue

internal class DefaultChatListComponentWatchChatRoomChangeClosure1x1(
    private val component: DefaultChatListComponent,
    private val changedChatRoomId: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val chatRoom = component.chatManager.findChatRoomByChatRoomId(changedChatRoomId) ?: return

        try {
            component.showDetail(chatRoom, null, false, null)
        } catch (e: ChatListDialogError) {
            LogTimber.wtf(e)
            val errorDialog = DialogInfo(StringValue.Res(Res.string.error), StringValue.String(e.message))
            component.showUserActionDialogAndWait(errorDialog)
        } finally {
            // This runs whether showDetail succeeds or throws. It clears the selected item key and
            // then records this room as the selected room.
            component._selectedItemKey.emit(null)
            component._selectedChatRoomId = chatRoom.chatRoomId
        }
    }
}
