/*
 * Builds the chat detail message list and publishes it. Items come from the given list or, when
 * that is null, from the repository for the current account, room and parent. Empty system items
 * and late deletions are dropped, the rest are converted and reversed, and in a thread the parent
 * is added. The result updates the new-message state, then goes out on the component's message
 * flow.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.model.chat.ChatItemFlags
import com.ninefolders.hd3.domain.model.chat.ChatItemType
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import kotlinx.coroutines.CoroutineScope

internal class DefaultChatDetailComponentLoadMessagesClosure2(
    private val chatItemEntities: List<ChatItemEntity>?,
    private val component: DefaultChatDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val chatItems =
            chatItemEntities ?: component.chatItemRepository.getChatItems(
                component.chatRoom.value.accountKey,
                component.chatRoom.value.chatRoomId,
                component.chatParent.value,
                true,
                true,
                true,
            )

        val chatMessages =
            chatItems
                .mapNotNull { chatItem ->
                    // Check if the item is empty system conversation and skip it
                    val emptySystemConversation =
                        with(chatItem) {
                            messageType == ChatItemType.System && system == null
                        }

                    // Skip delete message after join time.
                    val deleteMessage =
                        with(chatItem) {
                            // Only deletions whose update time is later than
                            // component.enteredDateTime are dropped; a message deleted before that
                            // time stays in the list.
                            flags == ChatItemFlags.Delete && updateTime > component.enteredDateTime
                        }

                    if (!emptySystemConversation &&
                        !deleteMessage
                    ) {
                        ChatMessageItem.create(chatItem)
                    } else {
                        null
                    }
                }.reversed()

        // Because the parent is appended after reversing, it ends up as the last element of the
        // list.
        val chatMessagesWithParent =
            if (component.isThread) {
                val chatMessage =
                    when (val chatParent = component.chatParent.value) {
                        is ChatMessageItem -> chatParent
                        is ChatItemEntity -> ChatMessageItem.create(chatParent)
                        else -> null
                    }

                // A parent of any other type, or null, leaves the list unchanged.
                chatMessage?.let { chatMessages + it } ?: chatMessages
            } else {
                chatMessages
            }

        // The new-message check sees the same final list that is emitted next.
        component.updateHasNewMessage(chatMessagesWithParent)
        component._chatMessages.emit(chatMessagesWithParent)

        val myMessages =
            chatMessagesWithParent.filter {
                it.sender == component.account.value.emailAddress
            }
    }
}
