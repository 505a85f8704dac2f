/*
 * Opens the conversation that holds a given chat item. A Comment item is treated as a thread
 * message keyed by its parent id, and every other type as a plain room message. If the list
 * already holds an entry with the same room, message id and thread flag, that entry is selected
 * and nothing is loaded. Otherwise the room is looked up on the IO dispatcher and shown at the
 * item's server id. A missing room is silently skipped.
 */
package so.rework.app.ui.screens.chat.list

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.model.chat.ChatItemType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.StringValue

internal class DefaultChatListComponentShowChatItemClosure(
    private val chatItem: ChatItemEntity,
    private val component: DefaultChatListComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val isThread = chatItem.messageType == ChatItemType.Comment
        // Example: a Comment with parentId 42 gives "42". Any other type gives null, which only
        // matches list entries whose messageId is also null.
        val messageId = if (isThread) chatItem.parentId.toString() else null

        val alreadyLoaded = component.items.value.firstOrNull {
            chatItem.chatRoomId == it.chatRoomId
            && messageId == it.messageId
            && isThread == it.isThread
        }

        if (alreadyLoaded != null) {
            component.onItemSelected(alreadyLoaded)
            return
        }

        // The lookup, showDetail and any error dialog all run inside this block, so invoke returns
        // only after showUserActionDialogAndWait returns.
        withContext(Dispatchers.IO) {
            val chatRoom = component.chatManager.findChatRoomByChatRoomId(chatItem.chatRoomId)
            if (chatRoom != null) {
                try {
                    component.showDetail(chatRoom, chatItem.serverId, isThread, null)
                } catch (e: ChatListDialogError) {
                    LogTimber.wtf(e)
                    val errorDialog = DialogInfo(StringValue.Res(Res.string.error), StringValue.String(e.message))
                    component.showUserActionDialogAndWait(errorDialog)
                }
            }
        }
    }
}
