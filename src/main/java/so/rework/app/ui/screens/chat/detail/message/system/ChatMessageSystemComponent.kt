/*
 * Builds the display text for chat system events as a StringValue that points at a localized
 * string resource with its format arguments. ChatSystem.toMessage gathers the display names of the
 * members whose e-mails the event lists. It passes their count, the acting user and the change
 * record to ChatSystemType.toMessage, which picks one resource per event type and fills in its
 * arguments. Name lists are shortened by toShortNames to the first name plus a count of the rest,
 * optionally wrapped in bold tags.
 */
package so.rework.app.ui.screens.chat.detail.message.system

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chat_system_archive_changed
import app.rendavan.desktop.desktop.generated.resources.chat_system_convert_dm_to_channel
import app.rendavan.desktop.desktop.generated.resources.chat_system_description_changed_from_to
import app.rendavan.desktop.desktop.generated.resources.chat_system_description_changed_to
import app.rendavan.desktop.desktop.generated.resources.chat_system_file_changed
import app.rendavan.desktop.desktop.generated.resources.chat_system_private_changed
import app.rendavan.desktop.desktop.generated.resources.chat_system_public_changed
import app.rendavan.desktop.desktop.generated.resources.chat_system_title_changed
import app.rendavan.desktop.desktop.generated.resources.chat_system_unarchive_changed
import app.rendavan.desktop.desktop.generated.resources.chat_system_unknown
import app.rendavan.desktop.desktop.generated.resources.chat_system_user_entered
import app.rendavan.desktop.desktop.generated.resources.chat_system_user_has_left
import app.rendavan.desktop.desktop.generated.resources.chat_system_user_one_added
import app.rendavan.desktop.desktop.generated.resources.chat_system_user_other_added

import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import com.ninefolders.hd3.domain.model.chat.ChatSystem
import com.ninefolders.hd3.domain.model.chat.ChatSystemChange
import com.ninefolders.hd3.domain.model.chat.ChatSystemType
import com.ninefolders.hd3.domain.model.chat.ChatUser

import so.rework.app.ui.model.StringValue

/**
 * Names follow the order of the members list, not of emails, and useStyle is passed as false, so
 * the names come out as plain text.
 */
fun ChatSystem.toMessage(): StringValue? {
    // display name of each affected member, falling back to the e-mail when the name is missing or blank
    val names = members?.filter { this.emails.contains(it.email) }?.map { member ->
        member.name.let { name -> if (name.isNullOrBlank()) null else name } ?: member.email
    }

    // A null members list gives count 0 and null names, so an Add event falls to the one-user
    // string with an empty name.
    return this.type.toMessage(names?.size ?: 0, this.whoUser?.toUser(), names, this.changes, false)
}

/**
 * Only Add reads count and only ConvertChatRoom reads who; count is taken separately from
 * userNames, so the caller decides singular versus plural.
 */
fun ChatSystemType.toMessage(count: Int, who: ChatUser?, userNames: List<String>?, change: ChatSystemChange?, useStyle: Boolean): StringValue {
    val shortUserNames = userNames.toShortNames(useStyle)
    return when (this) {
        ChatSystemType.Add -> {
            // Count 0 also takes the one-user string.
            if (count <= 1) StringValue.Res(Res.string.chat_system_user_one_added, shortUserNames) else StringValue.Res(Res.string.chat_system_user_other_added, shortUserNames)
        }
        ChatSystemType.Enter -> StringValue.Res(Res.string.chat_system_user_entered, shortUserNames)
        ChatSystemType.Leave -> StringValue.Res(Res.string.chat_system_user_has_left, shortUserNames)
        ChatSystemType.UpdateChatRoom -> {
            if (change == null) {
                StringValue.Res(Res.string.chat_system_unknown)
            } else {
                val title = change.title
                val description = change.description
                val archive = change.archive
                val accessRole = change.accessRole
                // Only the first non-null field, checked in the order title, description, archive,
                // accessRole, is reported; the other fields of the same change are ignored.
                if (title != null) {
                    StringValue.Res(Res.string.chat_system_title_changed, shortUserNames, title.old, title.new)
                } else if (description != null) {
                    // If either side is blank, the shorter form carries only the new text, for
                    // example old "" and new "Team" gives the changed-to string with "Team".
                    if (description.old.isNotBlank() && description.new.isNotBlank()) {
                        StringValue.Res(Res.string.chat_system_description_changed_from_to, shortUserNames, description.old, description.new)
                    } else {
                        StringValue.Res(Res.string.chat_system_description_changed_to, shortUserNames, description.new)
                    }
                } else if (archive != null) {
                    // Any archive value other than 1 or 0 yields the unknown string.
                    if (archive == 1) {
                        StringValue.Res(Res.string.chat_system_archive_changed, shortUserNames)
                    } else if (archive == 0) {
                        StringValue.Res(Res.string.chat_system_unarchive_changed, shortUserNames)
                    } else {
                        StringValue.Res(Res.string.chat_system_unknown)
                    }
                } else if (accessRole != null) {
                    when (accessRole) {
                        ChatRoomAccessRole.Public -> StringValue.Res(Res.string.chat_system_public_changed, shortUserNames)
                        ChatRoomAccessRole.Private -> StringValue.Res(Res.string.chat_system_private_changed, shortUserNames)
                    }
                } else {
                    StringValue.Res(Res.string.chat_system_unknown)
                }
            }
        }
        ChatSystemType.UpdateFile -> {
            val files = change?.files
            // For example, files a, b and c give "a & 2", one file gives its name, and no files
            // give an empty string; this string gets no user names.
            val fileName = if (files.isNullOrEmpty()) {
                ""
            } else if (files.size - 1 > 0) {
                files[0].name + " & " + (files.size - 1)
            } else {
                files[0].name
            }
            StringValue.Res(Res.string.chat_system_file_changed, fileName)
        }
        ChatSystemType.Unknown -> StringValue.Res(Res.string.chat_system_unknown)

        ChatSystemType.ConvertChatRoom -> {
            // Unlike the other cases, all names are listed, joined with ", ", and a missing actor
            // becomes an empty string.
            StringValue.Res(Res.string.chat_system_convert_dm_to_channel, who?.name ?: "",  userNames?.joinToString(", ") ?: "" )
        }
    }
}

/**
 * For example, ["Ann","Bo","Cy"] with useStyle gives "<b>Ann</b> & 2", and ["Ann"] gives
 * "<b>Ann</b>".
 */
fun List<String>?.toShortNames(useStyle: Boolean): String {
    // A null or empty list returns an empty string, so the later this[0] is never reached on an
    // empty list.
    this ?: return ""
    if (isEmpty()) return ""

    val count = this.size

    return if (useStyle) {
        if (count - 1 > 0) "<b>${this[0]}</b> & ${count - 1}" else "<b>${this[0]}</b>"
    } else {
        if (count - 1 > 0) "${this[0]} & ${count - 1}" else this[0]
    }
}
