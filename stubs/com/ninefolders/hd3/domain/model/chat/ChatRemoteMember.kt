// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class ChatRemoteMember(
    val email: String,
    val name: String? = null,
    val type: ChatMemberType = ChatMemberType.Member,
    val status: ChatMemberStatus = ChatMemberStatus.Entered,
    val avatarUrl: String? = null,
    val lastReadMessageId: String? = null,
) {
    fun toUser(): ChatUser = ChatUser(email, name)
}
