/*
 * Turns customer-contact list records from the API into domain Contact objects, and adds display
 * helpers for Contact that delegate to ContactDisplayUtils. The three toContact overloads copy the
 * same name, phone, organization, photo and status fields. They differ in three ways: whether
 * accountId is set, whether the email list comes from the record or from one supplied email, and
 * whether nameSplitter.setDisplayNameAndSortKey runs at the end. Null phone or email lists become
 * empty lists, and a missing organization becomes an empty ContactField.Organization.
 */
package so.rework.app.ui.screens.contacts.list.customer.extension

import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.extension.toEntity
import com.ninefolders.hd3.domain.manager.ContactNameSplitter
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.PictureUrl
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.rework.foundation.model.customercontact.CustomerContactEmail
import com.rework.foundation.model.customercontact.CustomerContactListUser
import so.rework.app.ui.screens.contacts.utils.ContactDisplayUtils

/**
 * Passes missingName straight to ContactDisplayUtils.getDisplayName and turns its result into a
 * String with toString().
 */
fun Contact.displayName(missingName: String): String =
    ContactDisplayUtils.getDisplayName(this, missingName).toString()

fun Contact.organizationInfo(): String = ContactDisplayUtils.getOrganizationName(this)

/**
 * Convert API CustomerContactListUser to domain entity Contact.
 */
fun CustomerContactListUser.toContact(): Contact = Contact().apply {
    // ID mapping
    serverId = this@toContact.id.toString()

    // Name mapping
    name.firstName = person?.firstName
    // person is nullable, so every name part is left null when the record has no person instead of
    // throwing.
    name.lastName = person?.lastName
    name.middleName = person?.middleName
    name.title = person?.prefix
    name.suffix = person?.suffix
    name.nickName = person?.nickName
    name.yomiFirstName = person?.phoneticFirstName
    name.yomiLastName = person?.phoneticLastName

    // Phone and email mapping
    phoneList = phones?.map { it.toEntity() } ?: emptyList()
    // A null list from the API becomes emptyList(), so both lists on the result are non-null even
    // when the record omits them.
    emailList = emails?.map { it.toEntity() } ?: emptyList()

    // Organization mapping
    organization = this@toContact.organization?.toEntity() ?: ContactField.Organization()

    // Profile image
    pictureUrl = this@toContact.photo?.url?.let { PictureUrl(url = it) }

    // Raw data mapping
    setActiveStatus(this@toContact.active)
    // The recent and favorite flags are copied unchanged. contactType is fixed to CustomerContact
    // in every overload.
    recent = this@toContact.recent
    favorites = this@toContact.favorite
    contactType = ContactType.CustomerContact
}

/**
 * Convert user-contact API model to local entity model.
 */
fun CustomerContactListUser.toContact(
    accountKey: Long,
    nameSplitter: ContactNameSplitter,
): Contact = Contact().apply {
    // Only the overloads that take accountKey set accountId. The parameterless overload leaves the
    // Contact's default value.
    this.accountId = accountKey

    // ID mapping
    serverId = this@toContact.id.toString()

    // Name mapping
    name.firstName = person?.firstName
    name.lastName = person?.lastName
    name.middleName = person?.middleName
    name.title = person?.prefix
    name.suffix = person?.suffix
    name.nickName = person?.nickName
    name.yomiFirstName = person?.phoneticFirstName
    name.yomiLastName = person?.phoneticLastName

    // Phone and email mapping
    phoneList = phones?.map { it.toEntity() } ?: emptyList()
    // This overload keeps every email from the record, unlike the one that takes a single
    // CustomerContactEmail.
    emailList = emails?.map { it.toEntity() } ?: emptyList()

    // Organization mapping
    organization = this@toContact.organization?.toEntity() ?: ContactField.Organization()

    // Profile image
    pictureUrl = this@toContact.photo?.url?.let { PictureUrl(url = it) }

    // Raw data mapping
    setActiveStatus(this@toContact.active)
    recent = this@toContact.recent
    favorites = this@toContact.favorite
    contactType = ContactType.CustomerContact
    // Runs last, after all name fields are assigned, so the splitter reads the fully mapped name
    // when it sets the display name and sort key.
    nameSplitter.setDisplayNameAndSortKey(this)
}

/**
 * Convert user-contact API model to local entity model.
 */
fun CustomerContactListUser.toContact(
    accountKey: Long,
    email: CustomerContactEmail,
    nameSplitter: ContactNameSplitter,
): Contact = Contact().apply {
    this.accountId = accountKey

    // ID mapping
    serverId = this@toContact.id.toString()

    // Name mapping
    name.firstName = person?.firstName
    name.lastName = person?.lastName
    name.middleName = person?.middleName
    name.title = person?.prefix
    name.suffix = person?.suffix
    name.nickName = person?.nickName
    name.yomiFirstName = person?.phoneticFirstName
    name.yomiLastName = person?.phoneticLastName

    // Phone and email mapping
    phoneList = phones?.map { it.toEntity() } ?: emptyList()
    // The record's own emails list is not read here. The result holds exactly one email, the
    // supplied one.
    emailList = listOf(email.toEntity())

    // Organization mapping
    organization = this@toContact.organization?.toEntity() ?: ContactField.Organization()

    // Profile image
    pictureUrl = this@toContact.photo?.url?.let { PictureUrl(url = it) }

    // Raw data mapping
    setActiveStatus(this@toContact.active)
    favorites = this@toContact.favorite
    recent = this@toContact.recent
    contactType = ContactType.CustomerContact
    // Also runs last, so the display name and sort key are built from the name fields mapped
    // above.
    nameSplitter.setDisplayNameAndSortKey(this)
}
