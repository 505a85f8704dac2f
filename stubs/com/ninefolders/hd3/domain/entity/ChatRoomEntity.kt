// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

import com.ninefolders.hd3.domain.model.chat.ChatItemParentType
import com.ninefolders.hd3.domain.model.chat.ChatMemberLastMessageIdOfRoom
import com.ninefolders.hd3.domain.model.chat.ChatMemberStatus
import com.ninefolders.hd3.domain.model.chat.ChatMemberType
import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import com.ninefolders.hd3.domain.model.chat.ChatRoomType
import com.ninefolders.hd3.domain.model.workspace.ChatMemberOfRoomAttribute

interface ChatRoomEntity : ChatParent {
    val status: com.ninefolders.hd3.domain.model.chat.ChatRoomStatus
        get() = com.ninefolders.hd3.domain.model.chat.ChatRoomStatus.Normal
    val id: Long
    val accountKey: Long
    val chatRoomId: Long
    val primaryId: String?
    val chatRoomDisplayName: String?
    val description: String?
    val roomType: ChatRoomType
    val accessRole: ChatRoomAccessRole
    val selfMemberStatus: ChatMemberStatus?
    val selfMemberType: ChatMemberType?
    val favorite: Boolean
    val archive: Boolean
    var unreadFlags: Boolean
    val lastReadMessageId: String?
    var chatMembersLastReadMessageIds: List<ChatMemberLastMessageIdOfRoom>
    val latestMessageTime: Long?
    val snippet: ChatMessageEntity?
    val sender: ChatMemberEntity?
    val photoDigest: String?
    val chatMembers: List<ChatMemberEntity>
    val chatActiveMembers: List<ChatMemberEntity>
    val metaData: ChatRoomMetaData?

    val chatMemberEmails: List<String>
        get() = chatMembers.map { it.email }

    val chatActiveMemberEmails: List<String>
        get() = chatActiveMembers.map { it.email }

    fun toAttributeOfMember(): ChatMemberOfRoomAttribute =
        ChatMemberOfRoomAttribute(roomType, favorite, selfMemberType, accessRole, archive)

    override val serverId: String
        get() = chatRoomId.toString()

    override val type: ChatItemParentType
        get() = ChatItemParentType.Room
}

data class ChatRoomMetaData(
    val range: ChatRange? = null,
)

data class ChatRange(
    val start: Long = 0L,
    val end: Long = 0L,
    val hasPrevious: Boolean = false,
    val hasNext: Boolean = false,
)
