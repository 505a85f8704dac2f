// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

interface ChatMemberEntity {
    val id: Long
    val chatRoomId: Long
    val email: String
    val name: String?
    val displayName: String
        get() = name?.takeIf { it.isNotBlank() } ?: email
    val emailAddress: String
        get() = email
    val avatarUrl: String?
    val lastReadMessageId: String?
    val type: com.ninefolders.hd3.domain.model.chat.ChatMemberType
        get() = com.ninefolders.hd3.domain.model.chat.ChatMemberType.Member
    val status: com.ninefolders.hd3.domain.model.chat.ChatMemberStatus
        get() = com.ninefolders.hd3.domain.model.chat.ChatMemberStatus.Entered
}
