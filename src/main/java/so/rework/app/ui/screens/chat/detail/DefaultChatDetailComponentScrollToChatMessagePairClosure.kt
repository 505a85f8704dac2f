/*
 * A suspend function object that looks up one message by id within a given chat room through the
 * component's chat API, yielding the item paired with its source, or null.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.ChatItemSource
import kotlinx.coroutines.CoroutineScope

internal class DefaultChatDetailComponentScrollToChatMessagePairClosure(
    private val component: DefaultChatDetailComponent,
    private val chatRoom: ChatRoomEntity,
    private val chatMessageId: String
) : suspend (CoroutineScope) -> Pair<ChatItemEntity, ChatItemSource>? {

    override suspend fun invoke(scope: CoroutineScope): Pair<ChatItemEntity, ChatItemSource>? {
        // Exceptions from searchChatItem are not caught here and reach the caller.
        return component.chatApi.searchChatItem(chatRoom, chatMessageId)
    }
}
