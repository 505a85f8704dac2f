/*
 * Describes what the mail UI is dragging: a typed payload and the accounts it came from. It
 * decides whether a drop onto a given folder is allowed.
 */
package so.rework.app.ui.dropdrop

import com.ninefolders.hd3.domain.model.MessageType
import com.ninefolders.hd3.domain.model.VirtualMailbox
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder

import so.rework.app.ui.model.ConversationViewData

class DragData(
    val type: MimeType = MimeType.TEXT_PLAIN,
    val data: Any? = null,
    val accounts: List<Account> = emptyList(),
) {
    /**
     * True if any source account reports Gmail, or if the payload is a Gmail conversation; a
     * payload that is not a conversation counts only through its accounts.
     */
    fun hasGmail(): Boolean {
        val conv = data as? ConversationViewData
        return accounts.any { it.isGmail() } || conv?.messageType == MessageType.Gmail
    }

    /**
     * Checks run in order. Drags spanning several accounts are refused first. With no conversation
     * payload, an empty account list or a matching account allows the drop. Otherwise the
     * conversation's account must equal the folder's, or the combined-account rule must pass.
     */
    fun canEmailDraggable(folder: Folder): Boolean {
        val conv = data as? ConversationViewData
        if (accounts.size > 1) return false
        if (conv == null && accounts.isEmpty()) return true
        if (conv == null && accounts.any { it.id == folder.accountId }) return true
        // Combined-account folders accept drops except for folder types 9, 7 and 54
        return conv?.accountId == folder.accountId ||
            VirtualMailbox.isCombinedAccountId(folder.accountId) && folder.type != 9 && folder.type != 7 && folder.type != 54
    }
}
