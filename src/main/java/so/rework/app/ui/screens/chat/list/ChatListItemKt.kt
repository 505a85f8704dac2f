/*
 * Turns a chat sender into a display label: the localized "you" string for the signed-in account,
 * or a name built from name and email for anyone else.
 */
package so.rework.app.ui.screens.chat.list

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.you
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.extension.emailName
import so.rework.app.ui.model.StringValue

private fun chatListSender(
    chatListSender: ChatRoomEntity,
    workspaceAccount: AccountEntity
) = chatListSender.snippet?.let {
    // Deleted snippets and direct-message rooms get no sender label, and so does a room without a
    // snippet.
    if (it.isDeleted || chatListSender.roomType.isDirectMessage()) {
        null
    } else {
        val sender = chatListSender.sender?.let {
            if (it.email == workspaceAccount.emailAddress) {
                StringValue.Res(Res.string.you)
            } else {
                StringValue.String(it.name.emailName(it.email))
            }
        }
        sender
    }
}

// myAccount should be me. otherwise must filtered ME data.
internal fun getChatListSender(
    myAccount: AccountEntity,
    email: String,
    name: String?,
    isDeleted: Boolean
) = if (isDeleted) {
    // A deleted message shows no sender label.
    null
} else if (email == myAccount.emailAddress) {
    StringValue.Res(Res.string.you)
} else if (name != null && name.isEmpty()
    && !email.contains("@")
) {
    // An empty name with an email lacking "@" shows the raw email, so email "bot" with name ""
    // shows "bot".
    StringValue.String(email)
} else {
    StringValue.String(name.emailName(email))
}
