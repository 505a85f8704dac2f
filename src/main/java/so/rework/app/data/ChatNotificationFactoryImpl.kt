/*
 * Builds a notification's title, one-line text and tag from chat arguments, and adds the account's
 * email from the account repository.
 */
package so.rework.app.data

import com.ninefolders.hd3.data.repository.AccountRepositoryImpl
import com.ninefolders.hd3.domain.chat.ChatNotificationFactory
import com.ninefolders.hd3.domain.model.chat.ChatNotificationArgs

/** Builds the text of a chat notification: the room and sender it came from, and the account it belongs to. */
class ChatNotificationFactoryImpl(
    private val accountRepository: AccountRepositoryImpl,
) : ChatNotificationFactory {

    data class ChatNotification(
        val args: ChatNotificationArgs,
        val accountEmail: String?,
        val title: String,
        val text: String,
        val tag: String,
    )

    fun create(accountId: Long, args: ChatNotificationArgs, senderName: String?, message: String): ChatNotification {
        val sender = senderName?.takeIf { it.isNotBlank() } ?: args.senderEmail.orEmpty()
        val room = args.roomName?.takeIf { it.isNotBlank() }
        /**
         * The sender is the name, else the email. Sender "Ann" in room "Team" gives "Ann @ Team";
         * no room gives the sender; an empty sender or a room equal to the sender gives the room.
         */
        val title = when {
            room == null -> sender
            sender.isEmpty() || room == sender -> room
            else -> "$sender @ $room"
        }
        /**
         * Lines are trimmed, empty ones dropped and the rest joined with spaces; text over 240
         * characters keeps 239 plus an ellipsis.
         */
        val text = message.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }.joinToString(" ")
            .let { if (it.length > MAX_TEXT) it.take(MAX_TEXT - 1) + "…" else it }
        return ChatNotification(
            args = args,
            accountEmail = accountRepository.getAccountEmail(accountId),
            title = title,
            text = text,
            tag = tagOf(args),
        )
    }

    /**
     * The tag is the room id plus the first id present: comment, then message, then raw item; with
     * none, the tag ends in a dash.
     */
    fun tagOf(args: ChatNotificationArgs): String =
        "chat-${args.roomId}-${args.commentId ?: args.messageId ?: args.chatItemRawId ?: ""}"

    private companion object {
        const val MAX_TEXT = 240
    }
}
