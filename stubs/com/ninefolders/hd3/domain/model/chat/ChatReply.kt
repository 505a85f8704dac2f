// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class ChatReply(
    val chatItemServerId: String,
    val senderEmail: String? = null,
    val senderName: String? = null,
    val message: String? = null,
    val mentions: List<MentionMember>? = null,
    val files: List<ChatRemoteFile>? = null,
    val createdAt: Long = 0L,
)
