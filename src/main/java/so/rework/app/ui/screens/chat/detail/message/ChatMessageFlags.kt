/*
 * Derives per-message display flags for a chat list from a message and its neighbours. create
 * copies the caller's booleans and computes the author, day and timestamp flags by comparing with
 * the previous and next messages. It then takes the group position from
 * calculateMessageGroupPosition, which compares the same neighbours.
 */
package so.rework.app.ui.screens.chat.detail.message

import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import so.rework.app.ui.screens.chat.util.isSameDateTime
import so.rework.app.ui.screens.chat.util.isSameDay

data class ChatMessageFlags(
    val messageId: String,
    val isSendMessage: Boolean,
    val isParentMessage: Boolean,
    val isFirstMessageByAuthor: Boolean,
    val isLastMessageByAuthor: Boolean,
    val isFirstMessageByDay: Boolean,
    val isLastMessageDateTimeSame: Boolean,
    val isThread: Boolean,
    val isEditing: Boolean,
    val isOpenThread: Boolean,
    val isHighlighted: Boolean,
    val isExtraSlot: Boolean,
    val useMessageFloatingActionMenu: Boolean,
    val messageGroupPosition: ChatMessageGroupPosition,
) {

    companion object {
        /**
         * The author flags look at different neighbours: first compares the sender with
         * prevMessage, last compares it with nextMessage, and a missing neighbour compares as
         * null. The day and timestamp flags both look at nextMessage, and a missing one is passed
         * as time 0.
         */
        fun create(
            message: ChatMessageItem,
            prevMessage: ChatMessageItem?,
            nextMessage: ChatMessageItem?,
            isSendMessage: Boolean,
            isParentMessage: Boolean,
            isThread: Boolean,
            isEditing: Boolean,
            isOpenThread: Boolean,
            isHighlighted: Boolean,
            isExtraSlot: Boolean,
            useMessageFloatingActionMenu: Boolean,
        ) = ChatMessageFlags(
            messageId = message.messageId,
            isSendMessage = isSendMessage,
            isParentMessage = isParentMessage,
            isFirstMessageByAuthor = prevMessage?.sender != message.sender,
            isLastMessageByAuthor = nextMessage?.sender != message.sender,
            isFirstMessageByDay = !message.createTime.isSameDay(nextMessage?.createTime ?: 0),
            isLastMessageDateTimeSame = message.createTime.isSameDateTime(nextMessage?.createTime ?: 0),
            isThread = isThread,
            isEditing = isEditing,
            isOpenThread = isOpenThread,
            isHighlighted = isHighlighted,
            isExtraSlot = isExtraSlot,
            useMessageFloatingActionMenu = useMessageFloatingActionMenu,
            messageGroupPosition = calculateMessageGroupPosition(message, prevMessage, nextMessage)
        )

        fun calculateMessageGroupPosition(
            message: ChatMessageItem,
            prevMessage: ChatMessageItem?,
            nextMessage: ChatMessageItem?,
        ): ChatMessageGroupPosition {
            // A missing neighbour gives a null sender, which never equals a non-null sender.
            val isSameSenderAsPreviousMessage = message.sender == prevMessage?.sender
            val isSameTimeAsPreviousMessage = message.createTime.isSameDateTime(prevMessage?.createTime ?: 0)
            val isSameSenderAsNextMessage = message.sender == nextMessage?.sender
            val isSameTimeAsNextMessage = message.createTime.isSameDateTime(nextMessage?.createTime ?: 0)

            // Branches are checked in order, so a message matching both sides is MIDDLE before
            // FIRST is tried. For example, if prev has the same sender and time and next has
            // another sender, the result is FIRST. Matching only next gives LAST. A side counts
            // only when both sender and time are equal, and matching neither side gives SINGLE.
            return when {
                isSameSenderAsPreviousMessage && isSameSenderAsNextMessage && isSameTimeAsPreviousMessage && isSameTimeAsNextMessage -> ChatMessageGroupPosition.MIDDLE
                isSameSenderAsPreviousMessage && isSameTimeAsPreviousMessage -> ChatMessageGroupPosition.FIRST
                isSameSenderAsNextMessage && isSameTimeAsNextMessage -> ChatMessageGroupPosition.LAST
                else -> ChatMessageGroupPosition.SINGLE
            }
        }
    }
}
