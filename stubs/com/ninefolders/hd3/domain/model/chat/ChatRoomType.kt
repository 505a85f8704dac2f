// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

enum class ChatRoomType {
    OneToOneDM,
    MultiDM,
    Channel,
    Mail,
    Calendar;

    fun isDirectMessage(): Boolean = this == OneToOneDM || this == MultiDM

    /** The room kind as the web chat names it in its routes. */
    val value: String
        get() = when (this) {
            OneToOneDM -> "direct"
            MultiDM -> "group"
            Channel -> "channel"
            Mail -> "mail"
            Calendar -> "calendar"
        }
}
