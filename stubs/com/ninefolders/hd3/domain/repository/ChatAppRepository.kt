// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.RealtimeChatRoom
import com.ninefolders.hd3.domain.model.chat.RealtimeTyping

interface ChatAppRepository {
    val channels: List<ChatRoomEntity>

    fun getChatRoom(chatRoomId: Long): ChatRoomEntity?
    fun getChatRooms(archive: Boolean): List<ChatRoomEntity>
    fun findFavoritesLists(): List<ChatRoomEntity>
    fun updateChatRoom(chatRoom: RealtimeChatRoom)
    fun updateLastReadMessageId(chatRoomId: Long, messageId: String)
    fun addTyping(typing: RealtimeTyping)
    fun currentTypingList(chatRoomId: Long): List<ChatMemberEntity>
}
