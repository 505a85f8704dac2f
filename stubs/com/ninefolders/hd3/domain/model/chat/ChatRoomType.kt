// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

enum class ChatRoomType {
    OneToOneDM,
    MultiDM,
    Channel,
    Mail,
    Calendar;

    fun isDirectMessage(): Boolean = this == OneToOneDM || this == MultiDM
}
