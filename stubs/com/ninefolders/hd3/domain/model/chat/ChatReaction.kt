// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class ChatReaction(
    val email: String,
    val input: ChatReactionInput,
    val createdAt: Long = 0L,
)
