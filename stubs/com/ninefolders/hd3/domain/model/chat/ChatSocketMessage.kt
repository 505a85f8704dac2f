// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

sealed class ChatSocketMessage {
    abstract val chatRoomId: Long

    data class TypingMessage(
        override val chatRoomId: Long,
        val email: String,
    ) : ChatSocketMessage()

    data class ReadMessage(
        override val chatRoomId: Long,
        val email: String,
        val messageId: String,
    ) : ChatSocketMessage()
}
