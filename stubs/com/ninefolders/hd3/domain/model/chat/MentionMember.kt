// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class MentionMember(
    val index: String,
    val member: Member,
    val isMe: Boolean = false,
)
