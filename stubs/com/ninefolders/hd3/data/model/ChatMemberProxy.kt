// Stand-in for the maker's core library (com.ninefolders.hd3.data.model.ChatMemberProxy): a chat member made on the spot (not stored yet).
package com.ninefolders.hd3.data.model

import com.ninefolders.hd3.domain.entity.ChatMemberEntity

class ChatMemberProxy : ChatMemberEntity {
    override var id: Long = -1L
    override var chatRoomId: Long = -1L
    override var email: String = ""
    override var name: String? = null
    override var avatarUrl: String? = null
    override var lastReadMessageId: String? = null

    override fun equals(other: Any?): Boolean = other is ChatMemberProxy && other.email.equals(email, true) && other.chatRoomId == chatRoomId
    override fun hashCode(): Int = email.lowercase().hashCode() * 31 + chatRoomId.hashCode()
    override fun toString(): String = "ChatMemberProxy(email=$email, name=$name)"
}
