// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class TransientChatItem(
    val serverId: String?,
    val type: ChatItemType,
    val status: ChatItemFlags,
    val content: String,
    val senderEmail: String,
    val senderName: String? = null,
    val mentions: List<MentionMember>? = null,
    val attachmentCount: Int = 0,
    val createdAt: Long = 0L,
)
