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
}
