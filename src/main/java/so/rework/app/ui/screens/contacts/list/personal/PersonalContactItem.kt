/*
 * Wraps a personal contact together with its folder, so the shared contact list can treat it as a
 * generic item tagged PersonalContact.
 */
package so.rework.app.ui.screens.contacts.list.personal

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.model.virtual.People

import so.rework.app.ui.screens.contacts.list.ContactItem
import so.rework.app.ui.screens.contacts.list.ContactItemType

data class PersonalContactItem(
    val contact: People,
    val folder: NavigationFolder
) : ContactItem {
    override fun itemFolder(): NavigationFolder {
        return folder
    }

    override fun itemContactType(): ContactItemType {
        return ContactItemType.PersonalContact
    }

    /**
     * Joins the local id and the server id with a literal " + ". For example, 12 and "A1" give "12
     * + A1". The result is never null, even though the type allows it.
     */
    override fun itemKey(): String? {
        return "${contact.id} + ${contact.serverId}"
    }
}
