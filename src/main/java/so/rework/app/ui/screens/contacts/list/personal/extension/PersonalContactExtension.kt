/*
 * Builds a new Contact from a People record, copying identity, naming, sort, mailbox, category and
 * picture fields. A null organization becomes an empty Organization, and null phone, email or
 * address lists become empty lists, so those Contact fields are never null.
 */
package so.rework.app.ui.screens.contacts.list.personal.extension

import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.People

fun People.toContact(): Contact {
    val people = this
    // Any Contact field not assigned here keeps the default from its no-argument constructor.
    return Contact().apply {
        id = people.id
        serverId = people.serverId
        accountId = people.accountId
        mailboxId = people.mailboxId
        displayName = people.displayName
        displayNameAlt = people.displayNameAlt
        sortKey = people.sortKey
        sortAltKey = people.sortKeyAlt
        categories = people.categories
        mailboxName = people.mailboxName
        contactType = people.contactType
        organization = people.organization ?: ContactField.Organization()
        phoneList = people.phones ?: emptyList()
        emailList = people.emails ?: emptyList()
        addresseList = people.addresses ?: emptyList()
        pictureUrl = people.pictureUrl
        pictureSize = people.pictureSize
    }

}
