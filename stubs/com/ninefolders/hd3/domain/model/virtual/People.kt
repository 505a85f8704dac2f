// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.PictureUrl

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
    val sortKey: String? = null,
    val sortKeyAlt: String? = null,
    val categories: String? = null,
    val mailboxName: String? = null,
    val organization: ContactField.Organization? = null,
    val phones: List<ContactField.PhoneNumber>? = null,
    val addresses: List<ContactField.ContactAddress>? = null,
    val pictureUrl: PictureUrl? = null,
    val pictureSize: Long = 0L,
)
