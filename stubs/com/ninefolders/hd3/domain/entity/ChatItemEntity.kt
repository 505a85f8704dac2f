// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

import com.ninefolders.hd3.domain.model.chat.ChatItemParentType
import com.ninefolders.hd3.domain.model.chat.ChatItemSendStatus
import com.ninefolders.hd3.domain.model.chat.ChatItemType
import com.ninefolders.hd3.domain.model.chat.ChatReaction
import com.ninefolders.hd3.domain.model.chat.ChatReply
import com.ninefolders.hd3.domain.model.chat.MentionMember

interface ChatItemEntity : ChatParent {
    val id: Long
    val accountKey: Long
    val chatRoomId: Long
    val chatRoom: ChatRoomEntity?
    val parentId: Long
    val messageId: String
    val messageType: ChatItemType
    val content: String?
    val sender: String?
    val senderMember: ChatMemberEntity?
    val senderEmail: String?
        get() = senderMember?.email ?: sender
    val senderName: String?
        get() = senderMember?.displayName
    val createTime: Long
    val updateTime: Long
    val isDeleted: Boolean
    val status: ChatItemSendStatus?
    val mentions: List<MentionMember>?
    val files: List<ChatFileEntity>
    val attachmentSize: Int
        get() = files.size
    val attachmentCount: Int
        get() = files.size
    val attachment: ChatFileEntity?
        get() = files.firstOrNull()
    val contentUri: String?
    val commentCount: Int
    val reactions: List<ChatReaction>?
    val chatReply: ChatReply?
    val linkPreview: ChatLinkPreviewEntity?
    val linkPreviewUrl: String?
        get() = linkPreview?.url
    val isThread: Boolean
        get() = type != ChatItemParentType.Room
    val system: com.ninefolders.hd3.domain.model.chat.ChatSystem?
        get() = null
    val flags: com.ninefolders.hd3.domain.model.chat.ChatItemFlags
        get() = if (isDeleted) com.ninefolders.hd3.domain.model.chat.ChatItemFlags.Delete else com.ninefolders.hd3.domain.model.chat.ChatItemFlags.None

    override val serverId: String
        get() = messageId
}

interface ChatMessageEntity : ChatItemEntity {
    override val type: ChatItemParentType
        get() = ChatItemParentType.Message
}

interface ChatCommentEntity : ChatItemEntity {
    override val type: ChatItemParentType
        get() = ChatItemParentType.Comment
}

fun ChatItemEntity.toChatReply(): ChatReply = ChatReply(
    chatItemServerId = serverId,
    senderEmail = senderEmail,
    senderName = senderName,
    message = content,
    mentions = mentions,
    files = files.map { it.toChatRemoteFile() },
    createdAt = createTime,
)
