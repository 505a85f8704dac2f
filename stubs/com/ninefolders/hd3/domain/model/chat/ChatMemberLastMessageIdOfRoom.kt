// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class ChatMemberLastMessageIdOfRoom(
    val chatRoomId: Long,
    val email: String,
    val lastMessageId: String?,
)
