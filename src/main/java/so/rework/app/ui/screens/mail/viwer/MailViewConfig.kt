/*
 * Bundles the account, folder and conversation that a mail view shows, plus an optional id marking
 * the selected item within it.
 */
package so.rework.app.ui.screens.mail.viwer

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder

internal data class MailViewConfig(
    val account: Account,
    val folder: Folder,
    val conversation: Conversation,
    val selectionId: ConversationItemId?
)
