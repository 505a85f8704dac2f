@file:JvmName("ChatFolderKt")

package so.rework.app.ui.screens.chat.drawer

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chat_conversations
import app.rendavan.desktop.desktop.generated.resources.chat_direct_message
import app.rendavan.desktop.desktop.generated.resources.chat_events
import app.rendavan.desktop.desktop.generated.resources.chat_files
import app.rendavan.desktop.desktop.generated.resources.chat_archives
import app.rendavan.desktop.desktop.generated.resources.chat_mails
import app.rendavan.desktop.desktop.generated.resources.chat_mentions
import app.rendavan.desktop.desktop.generated.resources.chat_threads
import app.rendavan.desktop.desktop.generated.resources.channels
import app.rendavan.desktop.desktop.generated.resources.favorites
import app.rendavan.desktop.desktop.generated.resources.nav_chat_archive
import app.rendavan.desktop.desktop.generated.resources.nav_chat_channels
import app.rendavan.desktop.desktop.generated.resources.nav_chat_comments
import app.rendavan.desktop.desktop.generated.resources.nav_chat_conversations
import app.rendavan.desktop.desktop.generated.resources.nav_chat_direct_messages
import app.rendavan.desktop.desktop.generated.resources.nav_chat_email_chats
import app.rendavan.desktop.desktop.generated.resources.nav_chat_event_chats
import app.rendavan.desktop.desktop.generated.resources.nav_chat_favorites
import app.rendavan.desktop.desktop.generated.resources.nav_chat_files
import app.rendavan.desktop.desktop.generated.resources.nav_chat_mentions
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import so.rework.app.ui.screens.chat.drawer.ChatFolderType.Archives
import so.rework.app.ui.screens.chat.drawer.ChatFolderType.Channels
import so.rework.app.ui.screens.chat.drawer.ChatFolderType.Comments
import so.rework.app.ui.screens.chat.drawer.ChatFolderType.Conversations
import so.rework.app.ui.screens.chat.drawer.ChatFolderType.DirectMessages
import so.rework.app.ui.screens.chat.drawer.ChatFolderType.EmailChats
import so.rework.app.ui.screens.chat.drawer.ChatFolderType.EventChats
import so.rework.app.ui.screens.chat.drawer.ChatFolderType.Favorites
import so.rework.app.ui.screens.chat.drawer.ChatFolderType.Files
import so.rework.app.ui.screens.chat.drawer.ChatFolderType.Mentions

/**
 * The when covers every ChatFolderType with no else branch, so a new constant will not compile
 * until it gets an icon here. Each folder type has its own drawable.
 */
fun ChatFolder.toIcon(): DrawableResource = when (folderType) {
    Conversations -> {
        Res.drawable.nav_chat_conversations
    }
    Mentions -> {
        Res.drawable.nav_chat_mentions
    }

    Comments -> {
        Res.drawable.nav_chat_comments
    }

    Channels -> {
        Res.drawable.nav_chat_channels
    }

    DirectMessages -> {
        Res.drawable.nav_chat_direct_messages
    }

    EmailChats -> {
        Res.drawable.nav_chat_email_chats
    }

    EventChats -> {
        Res.drawable.nav_chat_event_chats
    }

    Files -> {
        Res.drawable.nav_chat_files
    }

    Archives -> {
        Res.drawable.nav_chat_archive
    }

    Favorites -> {
        Res.drawable.nav_chat_favorites
    }
}

/**
 * This is also exhaustive, so a new folder type needs a label here too. Some labels differ from
 * the constant name: Comments shows the threads string, EmailChats the mails string, and
 * DirectMessages the singular direct message string.
 */
fun ChatFolder.resString(): StringResource =
    when (this.folderType) {
        Mentions -> Res.string.chat_mentions
        Conversations -> Res.string.chat_conversations
        Channels -> Res.string.channels
        Favorites -> Res.string.favorites
        DirectMessages -> Res.string.chat_direct_message
        EmailChats -> Res.string.chat_mails
        EventChats -> Res.string.chat_events
        Archives -> Res.string.chat_archives
        Files -> Res.string.chat_files
        Comments -> Res.string.chat_threads
    }

/**
 * True only for Comments and DirectMessages. Every other folder type is drawn without a separator
 * under its entry. The list is rebuilt on every call.
 */
fun ChatFolder.hasBottomSeparator(): Boolean =
    folderType in listOf(Comments, DirectMessages)
