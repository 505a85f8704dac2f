/*
 * Bundles the account, the contact (null allowed), the entry and edit modes and a new-contact flag
 * for a contact edit window.
 */
package so.rework.app.ui.windows

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.editor.ContactEditMode

data class ContactEditWindowArg(
    val account: Account,
    val contact: Contact?,
    val entryMode: EntryMode,
    val newContact: Boolean,
    val editMode: ContactEditMode
)
