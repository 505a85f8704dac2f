/*
 * Handles system events for the chat detail component. When the app comes back to the foreground,
 * it reloads the current room on the IO dispatcher, emits it to the room flow and refreshes the
 * read marker; all other events are ignored.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.model.eventbus.SystemEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DefaultChatDetailComponentClosure5x1x1(
    private val component: DefaultChatDetailComponent
) : suspend (SystemEvent) -> Unit {
    override suspend fun invoke(systemEvent: SystemEvent) {
        with(component) {
            when (systemEvent) {
                SystemEvent.AppRaisedToForeground -> {
                    coroutineScope.launch(Dispatchers.IO) {
                        chatRepository.getChatRoom(chatRoom.value.chatRoomId)
                            ?.let { room -> _chatRoom.emit(room) }
                        // This runs even when the room lookup returns null, and null is passed as
                        // its argument.
                        updateReadMessage(null)
                    }
                }

                else -> Unit
            }
        }
    }
}
