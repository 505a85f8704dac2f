// Stand-in for the maker's core library (com.ninefolders.hd3.data.model.mapper): contact entities to the contacts the screens edit, and back.
package com.ninefolders.hd3.data.model.mapper

import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.virtual.Contact

@JvmName("toContactOf")
fun toContact(entity: ContactEntity): Contact = entity.toContact()

fun ContactEntity.toContact(): Contact = Contact().also {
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
}

fun Contact.toEntity(): ContactEntity = ContactEntity(
    id = id,
    accountKey = accountId,
    mailboxKey = mailboxId,
    serverId = serverId,
    displayName = displayName,
    firstName = name.firstName,
    lastName = name.lastName,
    company = organization.company,
    jobTitle = organization.jobTitle,
    emails = emailList,
    phones = phoneList,
    labels = labels,
    categories = categories,
    contactType = contactType,
)
