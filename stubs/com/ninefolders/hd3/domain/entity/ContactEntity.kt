// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

import com.ninefolders.hd3.domain.model.Label
import com.ninefolders.hd3.domain.model.contact.ContactField

open class ContactEntity(
    var id: Long = -1L,
    var accountKey: Long = -1L,
    var mailboxKey: Long = -1L,
    var serverId: String? = null,
    var displayName: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var company: String? = null,
    var jobTitle: String? = null,
    var emails: List<ContactField.EmailAddress> = emptyList(),
    var phones: List<ContactField.PhoneNumber> = emptyList(),
    var notes: List<ContactNoteEntity> = emptyList(),
    var labels: List<Label> = emptyList(),
    var categories: String? = null,
    var contactType: ContactType = ContactType.Unknown,
) {
    override fun toString(): String = "ContactEntity(id=$id, serverId=$serverId, displayName=$displayName)"
}

data class ContactNoteEntity(
    val serverId: String? = null,
    val content: String? = null,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
