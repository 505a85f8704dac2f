// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.ChatParent

/** A chat message as the chat screens show it: a view over its stored row. */
data class ChatMessageItem(val entity: ChatItemEntity) : ChatParent by entity {
    val rawId get() = entity.id
    val messageId get() = entity.messageId
    val chatRoomId get() = entity.chatRoomId
    val sender get() = entity.sender
    val senderMember get() = entity.senderMember
    val content get() = entity.content
    val mentions get() = entity.mentions
    val createTime get() = entity.createTime
    val updateTime get() = entity.updateTime
    val commentCount get() = entity.commentCount
    val reactions get() = entity.reactions
    val chatReply get() = entity.chatReply
    val status get() = entity.status
    val linkPreview get() = entity.linkPreview
    val linkPreviewUrl get() = entity.linkPreviewUrl
    val files: List<ChatFileEntity> get() = entity.files

    companion object {
        fun create(entity: ChatItemEntity): ChatMessageItem = ChatMessageItem(entity)
    }
}

/** The image files of a chat message. */
fun getImages(chatMessage: ChatMessageItem): List<ChatFileEntity> = chatMessage.files.filter { it.isImage }
