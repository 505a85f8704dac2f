// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class ChatSystem(
    val type: ChatSystemType,
    val emails: List<String> = emptyList(),
    val members: List<ChatRemoteMember>? = null,
    val whoUser: ChatRemoteMember? = null,
    val changes: ChatSystemChange? = null,
)
