/*
 * Builds one chat-list message row from a transient chat item, seen from the current workspace
 * account. It derives the deleted, system and own-message flags, gets the sender label from
 * getChatListSender, and marks mentions of the account's own address with isMe.
 */
package so.rework.app.ui.screens.chat.list

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.chat.ChatItemFlags
import com.ninefolders.hd3.domain.model.chat.ChatItemType
import com.ninefolders.hd3.domain.model.chat.MentionMember
import com.ninefolders.hd3.domain.model.chat.TransientChatItem
import so.rework.app.ui.model.StringValue

data class ChatListItemMessage(
    val content: String,
    val sender: StringValue?,
    val mentions: List<MentionMember>?,
    val isDeletedMessage: Boolean,
    val isSystemMessage: Boolean,
    val isMyMessage: Boolean,
    val accountEmail: String,
    val attachmentCount: Int
) {
    companion object {
        fun fromTransientChatItem(chatItem: TransientChatItem, workspaceAccount: AccountEntity):
                ChatListItemMessage {
            // A message counts as deleted only when its status equals Delete; the same flag is
            // passed on to getChatListSender.
            val isDeletedMessage = chatItem.status == ChatItemFlags.Delete
            val isSystemMessage = chatItem.type == ChatItemType.System
            val content = chatItem.content
            val sender = getChatListSender(
                workspaceAccount,
                chatItem.senderEmail,
                chatItem.senderName,
                isDeletedMessage
            )

            // Mark mentions that refer to the current workspace account
            val mentions = chatItem.mentions?.map { mentionMember ->
                if (mentionMember.member.emailAddress == workspaceAccount.emailAddress) {
                    // copy keeps the member and other fields and sets only isMe.
                    mentionMember.copy(isMe = true)
                } else {
                    // Mentions of other addresses pass through unchanged, and a null mentions list
                    // stays null rather than becoming empty.
                    mentionMember
                }
            }

            // Both sides are nullable here, so a null account address matches a null sender email.
            val isMyMessage = workspaceAccount.emailAddress == chatItem.senderEmail
            val accountEmail = workspaceAccount.emailAddress.orEmpty()
            val attachmentCount = chatItem.attachmentCount

            return ChatListItemMessage(
                content = content,
                sender = sender,
                mentions = mentions,
                isDeletedMessage = isDeletedMessage,
                isSystemMessage = isSystemMessage,
                isMyMessage = isMyMessage,
                accountEmail = accountEmail,
                attachmentCount = attachmentCount
            )
        }
    }
}
