// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class RealtimeTyping(
    val chatRoomId: Long,
    val memberEmail: String,
    val time: Long = System.currentTimeMillis(),
)
