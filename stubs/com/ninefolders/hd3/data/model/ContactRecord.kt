// Stand-in for the maker's core library (com.ninefolders.hd3.data.model): a personal contact as stored in the app's data folder, and the entity that carries it.
package com.ninefolders.hd3.data.model

import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.Label
import com.ninefolders.hd3.domain.model.contact.ContactEmployee
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.PictureUrl
import com.ninefolders.hd3.domain.model.virtual.Contact
import java.util.Base64
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class ContactRecord(
    val id: Long = -1L,
    val accountId: Long = -1L,
    val mailboxId: Long = -1L,
    val folderId: Long = -1L,
    val serverId: String? = null,
    val contactType: ContactType = ContactType.PersonalContact,
    val displayName: String? = null,
    val displayNameAlt: String? = null,
    val name: ContactField.StructureName = ContactField.StructureName(),
    val organization: ContactField.Organization = ContactField.Organization(),
    val emails: List<ContactField.EmailAddress> = emptyList(),
    val phones: List<ContactField.PhoneNumber> = emptyList(),
    val addresses: List<ContactField.ContactAddress> = emptyList(),
    val imAddresses: List<ContactField.ImAddress> = emptyList(),
    val webPages: List<ContactField.WebUrl> = emptyList(),
    val eventDates: List<ContactField.EventDate> = emptyList(),
    val relations: List<ContactField.Relation> = emptyList(),
    val notes: List<ContactField.Note> = emptyList(),
    val customs: List<ContactField.Custom> = emptyList(),
    val employee: ContactEmployee? = null,
    val categories: String? = null,
    val labels: List<Label> = emptyList(),
    val pictureUrl: PictureUrl? = null,
    val picture: String? = null,
    val favorites: Boolean = false,
    val isProfile: Boolean = false,
    val updatedAt: Long = 0L,
) {
    val pictureBytes: ByteArray? get() = picture?.let { Base64.getDecoder().decode(it) }

    fun toContact(): Contact = Contact().also {
        it.id = id
        it.accountId = accountId
        it.mailboxId = mailboxId
        it.folderId = folderId
        it.serverId = serverId
        it.contactType = contactType
        it.displayName = displayName
        it.displayNameAlt = displayNameAlt
        it.name = name.copy()
        it.organization = organization.copy()
        it.emailList = emails
        it.phoneList = phones
        it.addresseList = addresses
        it.imAddressList = imAddresses
        it.webPageList = webPages
        it.eventDateList = eventDates
        it.relationList = relations
        it.noteList = notes
        it.customList = customs
        it.employee = employee
        it.categories = categories
        it.labels = labels
        it.pictureUrl = pictureUrl
        it.pictureBytes = pictureBytes
        it.pictureSize = it.pictureBytes?.size?.toLong() ?: 0L
        it.favorites = favorites
    }

    fun toEntity(): ContactRecordEntity = ContactRecordEntity(this)

    fun encode(): String = JSON.encodeToString(serializer(), this)

    companion object {
        val JSON = Json { ignoreUnknownKeys = true; encodeDefaults = false }

        fun decode(text: String): ContactRecord = JSON.decodeFromString(serializer(), text)

        fun from(contact: Contact): ContactRecord = ContactRecord(
            id = contact.id, accountId = contact.accountId, mailboxId = contact.mailboxId, folderId = contact.folderId,
            serverId = contact.serverId,
            contactType = if (contact.contactType == ContactType.Unknown) ContactType.PersonalContact else contact.contactType,
            displayName = contact.displayName, displayNameAlt = contact.displayNameAlt, name = contact.name,
            organization = contact.organization, emails = contact.emailList, phones = contact.phoneList,
            addresses = contact.addresseList, imAddresses = contact.imAddressList, webPages = contact.webPageList,
            eventDates = contact.eventDateList, relations = contact.relationList, notes = contact.noteList,
            customs = contact.customList, employee = contact.employee, categories = contact.categories, labels = contact.labels,
            pictureUrl = contact.pictureUrl, picture = contact.pictureBytes?.let { Base64.getEncoder().encodeToString(it) },
            favorites = contact.favorites,
        )

        fun from(entity: ContactEntity): ContactRecord = (entity as? ContactRecordEntity)?.record?.copy(
            displayName = entity.displayName,
            name = entity.record.name.copy(firstName = entity.firstName, lastName = entity.lastName),
            organization = entity.record.organization.copy(company = entity.company, jobTitle = entity.jobTitle),
            emails = entity.emails, phones = entity.phones, labels = entity.labels, categories = entity.categories,
        ) ?: ContactRecord(
            id = entity.id, accountId = entity.accountKey, mailboxId = entity.mailboxKey, serverId = entity.serverId,
            contactType = if (entity.contactType == ContactType.Unknown) ContactType.PersonalContact else entity.contactType,
            displayName = entity.displayName,
            name = ContactField.StructureName(firstName = entity.firstName, lastName = entity.lastName),
            organization = ContactField.Organization(company = entity.company, jobTitle = entity.jobTitle),
            emails = entity.emails, phones = entity.phones, labels = entity.labels, categories = entity.categories,
            notes = entity.notes.map { ContactField.Note(content = it.content, serverId = it.serverId, updatedAt = it.updatedAt) },
        )
    }
}

/** A stored contact as an entity; it keeps the whole record so that nothing is lost on the way back. */
class ContactRecordEntity(val record: ContactRecord) : ContactEntity(
    id = record.id,
    accountKey = record.accountId,
    mailboxKey = record.mailboxId,
    serverId = record.serverId,
    displayName = record.displayName,
    firstName = record.name.firstName,
    lastName = record.name.lastName,
    company = record.organization.company,
    jobTitle = record.organization.jobTitle,
    emails = record.emails,
    phones = record.phones,
    labels = record.labels,
    categories = record.categories,
    contactType = record.contactType,
)
