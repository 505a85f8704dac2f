package so.rework.app.ui.screens.chat.list.roomAction

import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import kotlinx.coroutines.CoroutineScope

/**
 * Converts the given chat room to a channel with the given title.
 */
internal class DefaultChatRoomActionComponentShowChatRoomActionDialogConfigClosure1x1(
    private val component: DefaultChatRoomActionComponent,
    private val chatRoom: ChatRoomEntity,
    private val title: String,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The title is passed on unchanged; this class applies no check for an empty title.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        component.convertToChannel(chatRoom, title)
    }
}
