// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.Label
import com.ninefolders.hd3.domain.model.chat.ChatMemberArg
import com.ninefolders.hd3.domain.model.contact.ContactEmployee
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.PictureUrl

/** A contact as the screens edit it: a mutable record with its data rows. */
class Contact {
    var id: Long = -1L
    var accountId: Long = -1L
    var mailboxId: Long = -1L
    var folderId: Long = -1L
    var serverId: String? = null
    var contactType: ContactType = ContactType.Unknown
    var displayName: String? = null
    var displayNameAlt: String? = null
    var name: ContactField.StructureName = ContactField.StructureName()
    var organization: ContactField.Organization = ContactField.Organization()
    var emailList: List<ContactField.EmailAddress> = emptyList()
    var phoneList: List<ContactField.PhoneNumber> = emptyList()
    var addresseList: List<ContactField.ContactAddress> = emptyList()
    var imAddressList: List<ContactField.ImAddress> = emptyList()
    var webPageList: List<ContactField.WebUrl> = emptyList()
    var eventDateList: List<ContactField.EventDate> = emptyList()
    var relationList: List<ContactField.Relation> = emptyList()
    var noteList: List<ContactField.Note> = emptyList()
    var customList: List<ContactField.Custom> = emptyList()
    var employee: ContactEmployee? = null
    var categories: String? = null
    var labels: List<Label> = emptyList()
    var pictureUrl: PictureUrl? = null
    var pictureBytes: ByteArray? = null
    var pictureSize: Long = 0L
    var sortKey: String? = null
    var sortAltKey: String? = null
    var mailboxName: String? = null
    var contactFlags: Int = 0
    var activeStatus: Boolean = true
    var recent: Boolean = false
    var favorites: Boolean = false
    var localDeleteOnUpdate: Boolean = true
    var singleCommand: Boolean = true

    constructor()

    /** An organisation member as a contact. */
    constructor(member: ChatMemberArg) {
        accountId = member.accountId
        serverId = member.id.toString()
        contactType = ContactType.OrganizationUser
        displayName = member.displayName
        displayNameAlt = member.displayName
        emailList = member.emails
        phoneList = member.phones
        addresseList = member.addresses
        pictureUrl = member.pictureUrl
        organization = ContactField.Organization(department = member.department, jobTitle = member.jobTitle)
        employee = member.employeeId?.let { ContactEmployee(externalId = ContactEmployee.Value(it)) }
    }

    val primaryEmail: String?
        get() = emailList.firstOrNull { !it.emailAddress.isNullOrBlank() }?.emailAddress

    fun setActiveStatus(active: Boolean?) {
        activeStatus = active ?: true
    }

    /** The full name from the name parts ([format] 1: family name first), or null when there is none. */
    fun getStructuredName(format: Int = 0): String? {
        val given = listOf(name.firstName, name.middleName)
        val parts = if (format == 1) listOf(name.title, name.lastName) + given + listOf(name.suffix)
        else listOf(name.title) + given + listOf(name.lastName, name.suffix)
        return parts.filterNot { it.isNullOrBlank() }.joinToString(" ").ifEmpty { null }
    }

    /** Sets flag bit 1 when the data differ from [original]'s and bit 2 when the picture does. */
    fun checkChangedBodyAndPicture(original: Contact) {
        if (!contentEquals(original)) contactFlags = contactFlags or 1
        if (!(pictureBytes ?: ByteArray(0)).contentEquals(original.pictureBytes ?: ByteArray(0)) ||
            pictureUrl != original.pictureUrl
        ) {
            contactFlags = contactFlags or 2
        }
    }

    /** Fills what this contact lacks from [other]; rows are added when not present yet. */
    fun mergeFromOtherContact(other: Contact, mergePhoto: Boolean) {
        if (displayName.isNullOrBlank()) displayName = other.displayName
        if (displayNameAlt.isNullOrBlank()) displayNameAlt = other.displayNameAlt
        if (!name.hasData()) name = other.name.copy()
        if (!organization.hasData()) organization = other.organization.copy()
        emailList = mergeRows(emailList, other.emailList) { it.emailAddress?.lowercase() }
        phoneList = mergeRows(phoneList, other.phoneList) { it.phoneNumber?.filter(Char::isDigit) }
        addresseList = mergeRows(addresseList, other.addresseList) { it.copy(id = -1) }
        imAddressList = mergeRows(imAddressList, other.imAddressList) { it.address }
        webPageList = mergeRows(webPageList, other.webPageList) { it.address?.lowercase() }
        eventDateList = mergeRows(eventDateList, other.eventDateList) { it.dateTime }
        relationList = mergeRows(relationList, other.relationList) { it.value }
        noteList = mergeRows(noteList, other.noteList) { it.content }
        customList = mergeRows(customList, other.customList) { it.labelName to it.content }
        if (employee == null) employee = other.employee
        if (mergePhoto && pictureBytes == null && pictureUrl == null) {
            pictureBytes = other.pictureBytes?.copyOf()
            pictureSize = other.pictureSize
            pictureUrl = other.pictureUrl
        }
    }

    /** A copy (data rows shared, picture bytes copied) with the given fields replaced. */
    fun copy(
        accountId: Long = this.accountId,
        folderId: Long = this.folderId,
        mailboxId: Long = this.mailboxId,
        isFavorite: Boolean = this.favorites,
        name: ContactField.StructureName = this.name.copy(),
        organization: ContactField.Organization = this.organization.copy(),
        emailList: List<ContactField.EmailAddress> = this.emailList,
        phoneList: List<ContactField.PhoneNumber> = this.phoneList,
        addresseList: List<ContactField.ContactAddress> = this.addresseList,
        eventDateList: List<ContactField.EventDate> = this.eventDateList,
        webPageList: List<ContactField.WebUrl> = this.webPageList,
        relationList: List<ContactField.Relation> = this.relationList,
        customList: List<ContactField.Custom> = this.customList,
        noteList: List<ContactField.Note> = this.noteList,
    ): Contact = Contact().also {
        it.id = id
        it.accountId = accountId
        it.mailboxId = mailboxId
        it.folderId = folderId
        it.serverId = serverId
        it.contactType = contactType
        it.displayName = displayName
        it.displayNameAlt = displayNameAlt
        it.name = name
        it.organization = organization
        it.emailList = emailList.toList()
        it.phoneList = phoneList.toList()
        it.addresseList = addresseList.toList()
        it.imAddressList = imAddressList.toList()
        it.webPageList = webPageList.toList()
        it.eventDateList = eventDateList.toList()
        it.relationList = relationList.toList()
        it.noteList = noteList.toList()
        it.customList = customList.toList()
        it.employee = employee
        it.categories = categories
        it.labels = labels.toList()
        it.pictureUrl = pictureUrl
        it.pictureBytes = pictureBytes?.copyOf()
        it.pictureSize = pictureSize
        it.sortKey = sortKey
        it.sortAltKey = sortAltKey
        it.mailboxName = mailboxName
        it.contactFlags = contactFlags
        it.activeStatus = activeStatus
        it.recent = recent
        it.favorites = isFavorite
        it.localDeleteOnUpdate = localDeleteOnUpdate
        it.singleCommand = singleCommand
    }

    fun different(other: Contact): Boolean = !contentEquals(other)

    private fun contentEquals(other: Contact): Boolean =
        displayName == other.displayName && name == other.name && organization == other.organization &&
            emailList == other.emailList && phoneList == other.phoneList && addresseList == other.addresseList &&
            imAddressList == other.imAddressList && webPageList == other.webPageList &&
            eventDateList == other.eventDateList && relationList == other.relationList &&
            noteList == other.noteList && customList == other.customList && categories == other.categories

    private fun <T, K> mergeRows(own: List<T>, other: List<T>, key: (T) -> K): List<T> {
        val keys = own.map(key).toMutableSet()
        return own + other.filter { keys.add(key(it)) }
    }
}
