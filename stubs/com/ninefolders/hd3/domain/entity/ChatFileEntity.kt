// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

interface ChatFileEntity {
    val id: Long
    val rawId: Long
    val chatRoomId: Long
    val messageId: Long
    val fileKey: String?
    val fileName: String
    val mimeType: String?
    val size: Long
    val width: Int
    val height: Int
    val thumbnailUrl: String?
    val url: String?
    val contentUri: String?
    val dimension: String?

    fun dimensionSize(): ChatFileDimension? {
        val parts = dimension?.lowercase()?.split('x') ?: return null
        val w = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return null
        val h = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: return null
        return ChatFileDimension(w, h)
    }

    val isImage: Boolean
        get() = mimeType?.startsWith("image/") == true ||
            fileName.substringAfterLast(".", "").lowercase() in setOf("png", "jpg", "jpeg", "gif", "bmp", "webp")
}

data class ChatFileDimension(val width: Int, val height: Int)

fun ChatFileEntity.toChatRemoteFile(): com.ninefolders.hd3.domain.model.chat.ChatRemoteFile =
    com.ninefolders.hd3.domain.model.chat.ChatRemoteFile(
        key = fileKey.orEmpty(),
        name = fileName,
        contentType = mimeType,
        size = size,
        dimension = dimension,
    )
