// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class MessageWithMentions(
    val message: String,
    val mentions: List<MentionMember>? = null,
)
