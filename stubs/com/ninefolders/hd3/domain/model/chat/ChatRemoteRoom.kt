// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class ChatRemoteRoom(
    val chatRoomId: Long,
    val primaryId: String,
    val name: String,
    val roomType: ChatRoomType,
    val accessRole: ChatRoomAccessRole,
    val description: String? = null,
    val members: List<ChatRemoteMember>? = null,
    val photoDigest: String? = null,
    val selfMemberStatus: ChatMemberStatus? = null,
    val status: ChatRoomStatus = ChatRoomStatus.Normal,
    val archive: Boolean = false,
    val latestMessageTime: Long? = null,
)
