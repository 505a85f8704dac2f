// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.contact.ContactField

/** A row of a contact list. */
data class People(
    val id: Long,
    val displayName: String = "",
    val displayNameAlt: String = "",
    val mailboxId: Long = -1L,
    val accountId: Long = -1L,
    val serverId: String? = null,
    val contactType: ContactType = ContactType.Unknown,
    val emails: List<ContactField.EmailAddress>? = null,
)
