/*
 * Converts organization-chart users into the app's chat-member and contact models. Both public
 * converters map each phone, email and address into ContactField values with id -1, resolve types
 * through the DataContactField ofType lookups, and give no picture URL for a photo flagged
 * default. toChatMemberArg passes the lists through as given, while toContact merges into the
 * Contact's existing lists and skips phones and emails whose value is already present, through the
 * two private helpers; addresses are appended without that check.
 */
package so.rework.app.ui.screens.contacts.list.organization.extension

import com.ninefolders.hd3.domain.extension.toPictureUrl
import com.ninefolders.hd3.domain.model.chat.ChatMemberArg
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.DataContactField
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.rework.foundation.model.organizationchart.OrganizationUser
import com.rework.foundation.model.organizationchart.OrganizationUserWithDepartment

fun OrganizationUser.toChatMemberArg(accountKey: Long, departmentName: String?): ChatMemberArg {
    // Tels come before mobiles, and a number present in both stays twice, unlike in toContact.
    val phones = tels.map {
        ContactField.PhoneNumber(-1, DataContactField.PhoneType.ofType(it.type), null, it.value)
    }.plus(mobiles.map {
        ContactField.PhoneNumber(-1, DataContactField.PhoneType.ofType(it.type), null, it.value)
    })

    val emails = emails.map {
        ContactField.EmailAddress(-1, DataContactField.EmailType.ofType(it.type), null, it.address, it.address)
    }

    // A default photo yields a null pictureUrl, same as no photo, yet hashedPhoto below still
    // takes the hash of any photo present.
    val pictureUrl = photo?.let {
        if (it.isDefault) null else it.toPictureUrl()
    }

    // A user id that doesn't parse as a Long, such as "abc", becomes member id 0.
    return ChatMemberArg(
        id = id.toLongOrNull() ?: 0L,
        displayName = name,
        emails = emails,
        pictureUrl = pictureUrl,
        accountId = accountKey,
        chatFindMemberStatus = null,
        department = departmentName,
        jobTitle = ContactField.Organization.jobTitleAndPosition(jobPosition, jobTitle),
        phones = phones,
        hashedPhoto = photo?.hashCode,
        employeeId = employee,
        addresses = addresses.map {
            ContactField.ContactAddress(
                id = -1,
                addressType = DataContactField.AddressType.ofType(it.type),
                addressTypeString = it.customType,
                street = it.street,
                pobox = it.poBox,
                neighborhood = it.extended,
                city = it.city,
                region = it.state,
                postcode = it.postalCode,
                country = it.country,
                formattedAddress = it.formatted
            )
        }
    )
}

fun OrganizationUserWithDepartment.toContact(): Contact {
    val organizationUser = this.user
    val departmentName = this.department

    return Contact().apply {
        name.firstName = organizationUser.givenName
        name.lastName = organizationUser.familyName
        displayName = organizationUser.name
        displayNameAlt = organizationUser.name
        // Only jobPosition goes into jobTitle here, whereas toChatMemberArg combines position and
        // title.
        organization.jobTitle = organizationUser.jobPosition
        organization.department = departmentName

        // Starts from a mutable copy of the Contact's current phones; mobiles are offered before
        // tels, so when both share a number the mobile entry and its type are kept. The inner
        // phoneList shadows the property until the apply result is assigned back.
        phoneList = phoneList.toMutableList().apply {
            val phoneList = organizationUser.mobiles.map {
                ContactField.PhoneNumber(
                    -1, DataContactField.PhoneType.ofType(it.type), phoneNumber = it.value
                )
            }.plus(organizationUser.tels.map {
                ContactField.PhoneNumber(
                    -1, DataContactField.PhoneType.ofType(it.type), phoneNumber = it.value
                )
            })

            phoneList.forEach { addPhoneNumberIfNeeded(it) }
        }

        // Same merge for emails: of several entries with one address, only the first in list order
        // is kept.
        emailList = emailList.toMutableList().apply {
            organizationUser.emails.map {
                ContactField.EmailAddress(
                    -1, DataContactField.EmailType.ofType(it.type), emailAddress = it.address
                )
            }.forEach { addEmailIfNeeded(it) }
        }

        // A null employee leaves the Contact's own employee value untouched.
        organizationUser.employee?.let {
            employee = com.ninefolders.hd3.domain.model.contact.ContactEmployee(externalId = com.ninefolders.hd3.domain.model.contact.ContactEmployee.Value(it))
        }

        organizationUser.photo?.let { organizationPhoto ->
            if (!organizationPhoto.isDefault) {
                pictureUrl = organizationPhoto.toPictureUrl()
            }
        }

        // Addresses are appended with no duplicate check, so an address already on the Contact can
        // appear twice.
        addresseList = addresseList.toMutableList().apply {
            organizationUser.addresses.map {
                ContactField.ContactAddress(
                    id = -1,
                    addressType = DataContactField.AddressType.ofType(it.type),
                    addressTypeString = it.customType,
                    street = it.street,
                    pobox = it.poBox,
                    neighborhood = it.extended,
                    city = it.city,
                    region = it.state,
                    postcode = it.postalCode,
                    country = it.country,
                    formattedAddress = it.formatted
                )
            }.forEach { address -> add(address) }
        }

        localDeleteOnUpdate = false
        singleCommand = false
    }
}

/**
 * Compares only the phoneNumber strings, exactly: a work entry blocks a mobile with the same
 * number, while "+1 555" and "1555" are both kept. Each insert scans the whole list.
 */
private fun MutableList<ContactField.PhoneNumber>.addPhoneNumberIfNeeded(
    phoneNumber: ContactField.PhoneNumber
) {
    val foundIndex = indexOfFirst { it.phoneNumber == phoneNumber.phoneNumber }
    if (foundIndex == -1) {
        add(phoneNumber)
    }
}

/**
 * Matches on exact emailAddress string equality, so addresses differing only in letter case are
 * both kept.
 */
private fun MutableList<ContactField.EmailAddress>.addEmailIfNeeded(
    emailAddress: ContactField.EmailAddress
) {
    val foundIndex = indexOfFirst { it.emailAddress == emailAddress.emailAddress }
    if (foundIndex == -1) {
        add(emailAddress)
    }
}
