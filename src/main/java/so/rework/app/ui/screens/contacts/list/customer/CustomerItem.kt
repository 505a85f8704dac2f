/*
 * Wraps a contact, its labelled company folder and an index as a contacts-list entry of the
 * customer type, keyed by the contact's server id.
 */
package so.rework.app.ui.screens.contacts.list.customer

import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.contacts.list.ContactItem
import so.rework.app.ui.screens.contacts.list.ContactItemType

data class CustomerItem(
    val contact: Contact,
    val folder: CompanyContactFolderWithLabel,
    val index: Int,
) : ContactItem {
    override fun itemFolder(): NavigationFolder {
        return folder
    }

    override fun itemContactType(): ContactItemType {
        return ContactItemType.CustomerContact
    }

    /**
     * The key is nullable, so a contact with no server id gives this item no key.
     */
    override fun itemKey(): String? {
        return contact.serverId
    }
}
