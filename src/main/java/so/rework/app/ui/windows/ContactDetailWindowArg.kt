/*
 * Bundles the account, a nullable contact and the entry mode that ContactDetailsWindow passes to
 * its component when building it.
 */
package so.rework.app.ui.windows

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import so.rework.app.ui.screens.contacts.details.EntryMode

class ContactDetailWindowArg(
    val account: Account,
    val contact: Contact?,
    mode: EntryMode,
) {
    val entryMode: EntryMode = mode
}
