/*
 * Immutable data holder grouping account, folder, entry mode and a nullable contact; data class
 * equality compares all four values.
 */
package so.rework.app.ui.screens.contacts.list

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import so.rework.app.ui.screens.contacts.details.EntryMode

data class ContactDetailConfig(
    val account: Account,
    val folder: NavigationFolder,
    val entryMode: EntryMode,
    val contact: Contact?
)
