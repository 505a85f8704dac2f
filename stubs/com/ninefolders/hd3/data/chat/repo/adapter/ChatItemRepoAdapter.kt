// Stand-in for the maker's core library (com.ninefolders.hd3.data.chat.repo.adapter): the chat messages and comments of the rooms, in memory.
package com.ninefolders.hd3.data.chat.repo.adapter

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.entity.ChatCommentEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.ChatMessageEntity
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.model.chat.ChatItemParentType
import com.ninefolders.hd3.domain.model.chat.ChatItemSendStatus
import com.ninefolders.hd3.domain.model.chat.ChatItemType
import com.ninefolders.hd3.domain.repository.ChatItemRepository
import java.util.concurrent.ConcurrentHashMap

/** Items kept by server id; a room's top level holds the items without a parent. */
open class ChatItemRepoAdapter<T : ChatItemEntity>(private val database: RendaVanDatabase) : ChatItemRepository<T> {
    private val items = ConcurrentHashMap<String, T>()

    fun save(item: T) {
        items[item.serverId] = item
    }

    fun saveAll(list: List<T>) = list.forEach(::save)

    fun delete(serverId: String): Boolean = items.remove(serverId) != null

    fun deleteRoom(chatRoomId: Long) {
        items.values.removeIf { it.chatRoomId == chatRoomId }
    }

    override fun getChatItems(
        accountId: Long,
        chatRoomId: Long,
        parent: ChatParent?,
        includeDeleted: Boolean,
        includeSystem: Boolean,
        includePending: Boolean,
    ): List<T> {
        val parentId = parent?.takeIf { it.type != ChatItemParentType.Room }?.serverId?.toLongOrNull()
        return items.values.filter {
            it.accountKey == accountId && it.chatRoomId == chatRoomId &&
                (if (parentId == null) it.parentId <= 0L else it.parentId == parentId) &&
                (includeDeleted || !it.isDeleted) &&
                (includeSystem || it.messageType != ChatItemType.System) &&
                (includePending || it.status == null || it.status == ChatItemSendStatus.Done)
        }.sortedWith(compareBy({ it.createTime }, { it.id }))
    }

    override fun findChatItemByServerId(serverId: String): T? = items[serverId]

    fun findById(id: Long): T? = items.values.firstOrNull { it.id == id }
}

class ChatMessageRepoAdapter(database: RendaVanDatabase) : ChatItemRepoAdapter<ChatMessageEntity>(database)

class ChatCommentRepoAdapter(database: RendaVanDatabase) : ChatItemRepoAdapter<ChatCommentEntity>(database)
