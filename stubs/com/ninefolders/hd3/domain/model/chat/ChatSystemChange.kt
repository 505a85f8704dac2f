// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class ChatSystemChange(
    val title: Change<String>? = null,
    val description: Change<String>? = null,
    val archive: Int? = null,
    val accessRole: ChatRoomAccessRole? = null,
    val files: List<ChatRemoteFile>? = null,
) {
    data class Change<T>(val old: T, val new: T)
}
