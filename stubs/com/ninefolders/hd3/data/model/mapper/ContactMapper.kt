// Stand-in for the maker's core library (com.ninefolders.hd3.data.model.mapper): contact entities to the contacts the screens edit, and back.
package com.ninefolders.hd3.data.model.mapper

import android.content.ContentValues
import com.ninefolders.hd3.data.model.ContactRecord
import com.ninefolders.hd3.data.model.ContactRecordEntity
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.People

@JvmName("toContactOf")
fun toContact(entity: ContactEntity): Contact = entity.toContact()

fun ContactEntity.toContact(): Contact {
    if (this is ContactRecordEntity) return ContactRecord.from(this).toContact()
    return Contact().also {
        it.id = id
        it.accountId = accountKey
        it.mailboxId = mailboxKey
        it.serverId = serverId
        it.displayName = displayName
        it.name = ContactField.StructureName(firstName = firstName, lastName = lastName)
        it.organization = ContactField.Organization(company = company, jobTitle = jobTitle)
        it.emailList = emails
        it.phoneList = phones
        it.labels = labels
        it.categories = categories
        it.contactType = contactType
        it.noteList = notes.map { n -> ContactField.Note(content = n.content, serverId = n.serverId, updatedAt = n.updatedAt) }
    }
}

fun Contact.toEntity(): ContactEntity = ContactRecord.from(this).toEntity()

fun People.toContact(): Contact = Contact().also {
    it.id = id
    it.accountId = accountId
    it.mailboxId = mailboxId
    it.serverId = serverId
    it.displayName = displayName
    it.displayNameAlt = displayNameAlt
    it.contactType = contactType
    it.emailList = emails.orEmpty()
}

/** The provider columns of [contact]; [KEY_RECORD] carries the whole contact. */
fun createContentValue(contact: Contact): ContentValues = ContentValues().also {
    it.put(KEY_RECORD, ContactRecord.from(contact).encode())
    it.put("display_name", contact.displayName)
    it.put("account_id", contact.accountId)
    it.put("mailbox_id", contact.mailboxId)
}

@JvmName("createContentValueOf")
fun Contact.createContentValue(): ContentValues = createContentValue(this)

const val KEY_RECORD = "contact_record"
