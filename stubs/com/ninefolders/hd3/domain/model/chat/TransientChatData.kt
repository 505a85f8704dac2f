// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class TransientChatData(
    val distinctKey: String,
    val chatRoomId: Long,
    val chatRoomName: String,
    val chatRoomType: ChatRoomType,
    val accessRole: ChatRoomAccessRole,
    val parentMessage: TransientChatItem,
    val comments: List<TransientChatItem> = emptyList(),
    val sortDateMs: Long = 0L,
    val unread: Boolean = false,
    val isComment: Boolean = false,
)
