// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class ChatNotificationArgs(
    val roomId: Long,
    val messageId: String? = null,
    val commentId: String? = null,
    val primaryId: String? = null,
    val senderEmail: String? = null,
    val roomName: String? = null,
    val chatItemRawId: Long? = null,
)
