// Stand-in for the maker's core library (com.ninefolders.hd3.data.contacts): display names and sort keys built from the name parts.
package com.ninefolders.hd3.data.contacts

import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.manager.ContactNameSplitter
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.repository.PreferenceRepository

class ContactNameSplitterImpl(private val preferenceRepository: PreferenceRepository) : ContactNameSplitter {

    /** Fills the display name ("first middle last") and the sort name ("last, first") when they are blank. */
    override fun setDisplayNameAndSortKey(contact: Contact) {
        val n = contact.name
        val given = join(" ", n.firstName, n.middleName)
        val full = join(" ", n.title, given, n.lastName, n.suffix)
        val fallback = n.nickName ?: contact.organization.company ?: contact.primaryEmail
        if (contact.displayName.isNullOrBlank()) contact.displayName = full ?: fallback
        if (contact.displayNameAlt.isNullOrBlank()) contact.displayNameAlt = join(", ", n.lastName, given) ?: contact.displayName
    }

    override fun setDisplayNameAndSortKey(contact: ContactEntity) {
        if (contact.displayName.isNullOrBlank()) contact.displayName = getDisplayName(contact)
    }

    override fun getDisplayName(contact: ContactEntity): String? =
        contact.displayName?.takeIf { it.isNotBlank() }
            ?: join(" ", contact.firstName, contact.lastName)
            ?: contact.company?.takeIf { it.isNotBlank() }
            ?: contact.emails.firstOrNull { !it.emailAddress.isNullOrBlank() }?.emailAddress

    private fun join(sep: String, vararg parts: String?): String? =
        parts.mapNotNull { it?.trim()?.takeIf(String::isNotEmpty) }.joinToString(sep).ifEmpty { null }
}
