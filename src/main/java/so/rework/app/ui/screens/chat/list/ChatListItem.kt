/*
 * Builds the display model for one row of the chat list, either from a stored chat room or from a
 * transient chat item such as a thread comment. Both factory functions fill the message field with
 * a ChatListItemMessage. For a room, that message comes from the room snippet and a sender label
 * from getChatListSender. For transient data, it comes from the parent message. fromChatRoom marks
 * mentions of the signed-in account, and fromTransientChatData also fills the comment field from
 * the newest comment.
 */
package so.rework.app.ui.screens.chat.list

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.ChatItemType
import com.ninefolders.hd3.domain.model.chat.MentionMember
import com.ninefolders.hd3.domain.model.chat.TransientChatData
import com.ninefolders.hd3.domain.model.workspace.ChatMemberOfRoomAttribute
import so.rework.app.ui.screens.chat.commonUI.ChatRoomIconArguments

/**
 * Neither factory below sets both sources: fromChatRoom leaves comment and messageId null and
 * isThread false, while fromTransientChatData sets them and always passes favorite as false.
 */
data class ChatListItem(
    val distinctKey: String,
    val chatRoomId: Long, // Room ID
    val chatRoomName: String, // Room Name
    val chatRoomIcon: ChatRoomIconArguments, // Room Icon
    val message: ChatListItemMessage,
    val comment: ChatListItemMessage? = null, // Comments
    val dateTime: Long, // Comments or Message
    val unread: Boolean, // True if unread
    val messageId: String?, // If it's a transient message
    val isThread: Boolean = false, // On a thread
    val favorite: Boolean = false,
    val memberOfRoomAttribute: ChatMemberOfRoomAttribute?,
) {
    companion object {
        fun fromChatRoom(
            chatRoom: ChatRoomEntity,
            workspaceAccount: AccountEntity
        ): ChatListItem {

            // A room without a snippet counts as not deleted and not a system message, and it gets
            // empty content.
            val isDeletedMessage = chatRoom.snippet?.isDeleted ?: false
            val isSystemMessage = chatRoom.snippet?.messageType == ChatItemType.System
            val content = chatRoom.snippet?.content ?: ""

            // The member list of the room is checked first, so a room member with the same email
            // supplies the name. The sender's own name is used only when no member matches, and a
            // room with no sender gets a null label.
            val chatRoomSender = chatRoom.sender?.let {
                val findRoomMember =
                    chatRoom.chatMembers.firstOrNull { member -> member.email == it.email }

                if (findRoomMember != null) {
                    getChatListSender(
                        workspaceAccount,
                        findRoomMember.email,
                        findRoomMember.name,
                        isDeletedMessage
                    )
                } else {
                    getChatListSender(workspaceAccount, it.email, it.name, isDeletedMessage)
                }
            }

            // Mentions whose email equals the account's email become copies with isMe set to true.
            // The rest pass unchanged, and a missing snippet or mention list yields null.
            val roomMentions: List<MentionMember>? =
                chatRoom.snippet?.mentions?.map { mentionMember ->
                    if (mentionMember.member.emailAddress == workspaceAccount.emailAddress) {
                        mentionMember.copy(isMe = true)
                    } else {
                        mentionMember
                    }
                }

            // The arguments are positional. The sixth is true when the account's email equals the
            // sender's email, and the attachment size falls back to 0.
            val chatMessage = ChatListItemMessage(
                content,
                chatRoomSender,
                roomMentions,
                isDeletedMessage,
                isSystemMessage,
                workspaceAccount.emailAddress == chatRoom.sender?.email,
                workspaceAccount.emailAddress ?: "",
                chatRoom.snippet?.attachmentSize ?: 0
            )

            val chatRoomName = chatRoom.chatRoomDisplayName ?: ""
            return ChatListItem(
                distinctKey = chatRoom.primaryId ?: chatRoom.chatRoomId.toString(),
                chatRoomId = chatRoom.chatRoomId,
                chatRoomName = chatRoomName,
                chatRoomIcon = ChatRoomIconArguments.fromChatRoom(chatRoom),
                message = chatMessage,
                dateTime = chatRoom.latestMessageTime ?: 0L,
                unread = chatRoom.unreadFlags,
                messageId = null,
                favorite = chatRoom.favorite,
                memberOfRoomAttribute = chatRoom.toAttributeOfMember()
            )
        }

        /**
         * The icon is built from the room id, type and access role only, with no member emails or
         * photo digest. The message comes from the parent message, and messageId is its server id.
         */
        fun fromTransientChatData(chatData: TransientChatData, workspaceAccount: AccountEntity): ChatListItem {
            return ChatListItem(
                distinctKey = chatData.distinctKey,
                chatRoomId = chatData.chatRoomId,
                chatRoomName = chatData.chatRoomName,
                chatRoomIcon = ChatRoomIconArguments(
                    chatRoomId = chatData.chatRoomId,
                    roomType = chatData.chatRoomType,
                    accessRole = chatData.accessRole,
                    memberEmails = null,
                    photoDigest = null,
                ),
                message = ChatListItemMessage.fromTransientChatItem(
                    chatData.parentMessage,
                    workspaceAccount
                ),
                comment = chatData.comments.lastOrNull()?.let {
                    // Only the last comment is shown, and an empty comment list leaves comment
                    // null.
                    ChatListItemMessage.fromTransientChatItem(it, workspaceAccount)
                },
                dateTime = chatData.sortDateMs,
                unread = chatData.unread,
                messageId = chatData.parentMessage.serverId,
                isThread = chatData.isComment,
                memberOfRoomAttribute = if (chatData.isComment) null else
                    ChatMemberOfRoomAttribute(roomType = chatData.chatRoomType, favorite = false, accessRole = chatData.accessRole)
            )
        }
    }
}
