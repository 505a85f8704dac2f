// Stand-in for the maker's core library (com.ninefolders.hd3.domain.extension): customer and organization contacts as app contacts.
package com.ninefolders.hd3.domain.extension

import com.ninefolders.hd3.data.model.mapper.toEntity as contactToEntity
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.DataContactField
import com.ninefolders.hd3.domain.model.contact.PictureUrl
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.repository.ContactsRepository
import com.rework.foundation.model.customercontact.CustomerContactEmail
import com.rework.foundation.model.customercontact.CustomerContactListUser
import com.rework.foundation.model.customercontact.CustomerContactOrganization
import com.rework.foundation.model.customercontact.CustomerContactPhone
import com.rework.foundation.model.customercontact.CustomerContactSimpleUser
import com.rework.foundation.model.organizationchart.OrganizationPhoto

fun CustomerContactPhone.toEntity(): ContactField.PhoneNumber =
    ContactField.PhoneNumber(-1, DataContactField.PhoneType.ofType(type), null, value)

fun CustomerContactEmail.toEntity(): ContactField.EmailAddress =
    ContactField.EmailAddress(-1, DataContactField.EmailType.ofType(type), null, email, email)

fun CustomerContactOrganization.toEntity(): ContactField.Organization =
    ContactField.Organization(
        company = company,
        department = department,
        jobTitle = jobTitle,
        officeLocation = officeLocation,
    )

fun OrganizationPhoto.toPictureUrl(): PictureUrl = PictureUrl(url = url, photoKey = photoKey)

private fun CustomerContactListUser.asContact(): Contact = Contact().apply {
    serverId = this@asContact.id.toString()
    name.firstName = person?.firstName
    name.lastName = person?.lastName
    name.middleName = person?.middleName
    name.title = person?.prefix
    name.suffix = person?.suffix
    name.nickName = person?.nickName
    name.yomiFirstName = person?.phoneticFirstName
    name.yomiLastName = person?.phoneticLastName
    phoneList = phones?.map { it.toEntity() } ?: emptyList()
    emailList = emails?.map { it.toEntity() } ?: emptyList()
    organization = this@asContact.organization?.toEntity() ?: ContactField.Organization()
    pictureUrl = this@asContact.photo?.url?.let { PictureUrl(url = it) }
    setActiveStatus(this@asContact.active)
    recent = this@asContact.recent
    favorites = this@asContact.favorite
    contactType = ContactType.CustomerContact
}

@JvmName("fromCustomerContactListOf")
fun fromCustomerContactList(repository: ContactsRepository, user: CustomerContactListUser): ContactEntity =
    user.asContact().contactToEntity()

fun ContactsRepository.fromCustomerContactList(user: CustomerContactListUser): ContactEntity =
    fromCustomerContactList(this, user)

fun ContactsRepository.fromCustomerSimpleContact(user: CustomerContactSimpleUser): ContactEntity =
    Contact().apply {
        serverId = user.id.toString()
        name.firstName = user.name
        emailList = listOfNotNull(user.email).map { ContactField.EmailAddress(-1, DataContactField.EmailType.ofType(0), null, it, it) }
        pictureUrl = user.photo?.url?.let { PictureUrl(url = it) }
        contactType = ContactType.CustomerContact
    }.contactToEntity()
