// Stand-in for the maker's core library (com.ninefolders.hd3.data.chat.repo): the files of chat messages and where they are kept locally.
package com.ninefolders.hd3.data.chat.repo

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.manager.FileManager
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class ChatFileRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
    private val fileManager: FileManager,
) {
    private val files = ConcurrentHashMap<Long, MutableList<ChatFileEntity>>()

    fun save(file: ChatFileEntity) {
        val list = files.getOrPut(file.chatRoomId) { java.util.concurrent.CopyOnWriteArrayList() }
        list.removeIf { it.fileKey != null && it.fileKey == file.fileKey }
        list.add(file)
    }

    fun getFiles(chatRoomId: Long): List<ChatFileEntity> = files[chatRoomId].orEmpty().toList()

    fun getFilesOfMessage(chatRoomId: Long, messageId: Long): List<ChatFileEntity> = getFiles(chatRoomId).filter { it.messageId == messageId }

    fun findByName(chatRoomId: Long, fileName: String): ChatFileEntity? = getFiles(chatRoomId).firstOrNull { it.fileName == fileName }

    /** The local copy of a file (it may not exist yet). */
    fun localFile(file: ChatFileEntity): File = fileManager.createChatFile(file.chatRoomId, file.fileKey)

    fun deleteRoom(chatRoomId: Long) {
        files.remove(chatRoomId)?.forEach { runCatching { localFile(it).delete() } }
    }
}
