package so.rework.app.ui.screens.chat.drawer

import kotlinx.serialization.Serializable

@Serializable
enum class ChatFolderType(val value: Int) {
    Conversations(0),
    /**
     * Declaration order differs from value order: Favorites has ordinal 1 but value 9.
     */
    Favorites(9),
    Mentions(1),
    Comments(2),
    Channels(3),
    DirectMessages(4),
    EmailChats(5),
    EventChats(6),
    Files(7),
    Archives(8);

    val enabled: Boolean
        get() = this !in listOf(Favorites, EmailChats, EventChats, Files)
}
