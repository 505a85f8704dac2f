// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.ChatParent

interface ChatItemRepository<T : ChatItemEntity> {
    fun getChatItems(
        accountId: Long,
        chatRoomId: Long,
        parent: ChatParent?,
        includeDeleted: Boolean,
        includeSystem: Boolean,
        includePending: Boolean,
    ): List<T>
    fun findChatItemByServerId(serverId: String): T?
}
