// Stand-in for the maker's core library (com.ninefolders.hd3.data.model): chat items and files as the chat screens hand them to the chat service.
package com.ninefolders.hd3.data.model

import com.ninefolders.hd3.domain.entity.ChatCommentEntity
import com.ninefolders.hd3.domain.entity.ChatFileDimension
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.ChatMessageEntity
import com.ninefolders.hd3.domain.model.chat.ChatItemParentType
import com.ninefolders.hd3.domain.model.chat.ChatRemoteFile
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem

/** A stored chat item seen as a room message. */
class ChatMessageEntityView(val item: ChatItemEntity) : ChatMessageEntity, ChatItemEntity by item {
    override val type: ChatItemParentType get() = ChatItemParentType.Message
    override val serverId: String get() = item.serverId
}

/** A stored chat item seen as a comment of a thread. */
class ChatCommentEntityView(val item: ChatItemEntity) : ChatCommentEntity, ChatItemEntity by item {
    override val type: ChatItemParentType get() = ChatItemParentType.Comment
    override val serverId: String get() = item.serverId
}

fun ChatMessageItem.toChatMessageEntity(): ChatMessageEntity =
    entity as? ChatMessageEntity ?: ChatMessageEntityView(entity)

fun ChatMessageItem.toChatCommentEntity(): ChatCommentEntity =
    entity as? ChatCommentEntity ?: ChatCommentEntityView(entity)

/** A chat file made from a file on the chat server. */
data class ChatFileProxy(
    override val id: Long = -1L,
    override val rawId: Long = -1L,
    override val chatRoomId: Long,
    override val messageId: Long = -1L,
    override val fileKey: String?,
    override val fileName: String,
    override val mimeType: String?,
    override val size: Long,
    override val width: Int = 0,
    override val height: Int = 0,
    override val thumbnailUrl: String? = null,
    override val url: String? = null,
    override val contentUri: String? = null,
    override val dimension: String? = null,
    val accountId: Long = -1L,
) : ChatFileEntity

fun ChatRemoteFile.toChatFile(messageId: Long?, chatRoomId: Long, accountId: Long): ChatFileEntity {
    val dim = dimension?.lowercase()?.split('x')
    return ChatFileProxy(
        chatRoomId = chatRoomId, messageId = messageId ?: -1L, fileKey = key, fileName = name, mimeType = contentType,
        size = size, width = dim?.getOrNull(0)?.trim()?.toIntOrNull() ?: 0, height = dim?.getOrNull(1)?.trim()?.toIntOrNull() ?: 0,
        dimension = dimension, accountId = accountId,
    )
}

/** Width and height of an image file, from its "WxH" dimension. */
fun ChatFileEntity.dimensionSize(): ChatFileDimension? {
    val parts = dimension?.lowercase()?.split('x') ?: return null
    val w = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return null
    val h = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: return null
    return ChatFileDimension(w, h)
}
