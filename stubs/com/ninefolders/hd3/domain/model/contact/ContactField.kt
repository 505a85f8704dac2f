// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.contact): the members this program calls.
package com.ninefolders.hd3.domain.model.contact

import com.ninefolders.hd3.domain.model.contact.DataContactField.AddressType
import com.ninefolders.hd3.domain.model.contact.DataContactField.EmailType
import com.ninefolders.hd3.domain.model.contact.DataContactField.EventDateType
import com.ninefolders.hd3.domain.model.contact.DataContactField.ImAddressType
import com.ninefolders.hd3.domain.model.contact.DataContactField.NoteType
import com.ninefolders.hd3.domain.model.contact.DataContactField.PhoneType
import com.ninefolders.hd3.domain.model.contact.DataContactField.RelationType
import com.ninefolders.hd3.domain.model.contact.DataContactField.WebUrlType
import kotlinx.serialization.Serializable

/** The data rows of a contact. A row with id -1 is not stored yet. */
@Serializable
sealed class ContactField {

    /** Marks the person-relation rows. */
    interface Personal

    @Serializable
    data class StructureName(
        var firstName: String? = null,
        var lastName: String? = null,
        var middleName: String? = null,
        var title: String? = null,
        var suffix: String? = null,
        var nickName: String? = null,
        var yomiFirstName: String? = null,
        var yomiMiddleName: String? = null,
        var yomiLastName: String? = null,
    ) : ContactField() {
        fun hasData(): Boolean = listOf(
            firstName, lastName, middleName, title, suffix, nickName, yomiFirstName, yomiMiddleName, yomiLastName,
        ).any { !it.isNullOrBlank() }

        companion object {
            val EMPTY: StructureName get() = StructureName()
        }
    }

    @Serializable
    data class Organization(
        var company: String? = null,
        var yomiCompany: String? = null,
        var department: String? = null,
        var jobTitle: String? = null,
        var officeLocation: String? = null,
    ) : ContactField() {
        fun hasData(): Boolean =
            listOf(company, yomiCompany, department, jobTitle, officeLocation).any { !it.isNullOrBlank() }

        companion object {
            val EMPTY: Organization get() = Organization()

            /** "position, title" without blanks, or null when both are blank. */
            fun jobTitleAndPosition(jobPosition: String?, jobTitle: String?): String? =
                listOfNotNull(jobPosition?.trim(), jobTitle?.trim()).filter { it.isNotEmpty() }.distinct()
                    .joinToString(", ").ifEmpty { null }
        }
    }

    @Serializable
    data class EmailAddress(
        val id: Long = -1,
        val label: EmailType = EmailType.Email1,
        val labelName: String? = null,
        val emailAddress: String? = null,
        val fullEmailAddress: String? = emailAddress,
    ) : ContactField()

    @Serializable
    data class PhoneNumber(
        val id: Long = -1,
        val label: PhoneType = PhoneType.Mobile,
        val labelName: String? = null,
        val phoneNumber: String? = null,
    ) : ContactField()

    @Serializable
    data class ContactAddress(
        val id: Long = -1,
        val label: AddressType = AddressType.Home,
        val labelName: String? = null,
        val street: String? = null,
        val city: String? = null,
        val state: String? = null,
        val postalCode: String? = null,
        val country: String? = null,
        val poBox: String? = null,
        val extended: String? = null,
        val formatted: String? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
    ) : ContactField() {
        constructor(
            id: Long = -1,
            addressType: AddressType,
            addressTypeString: String? = null,
            street: String? = null,
            pobox: String? = null,
            neighborhood: String? = null,
            city: String? = null,
            region: String? = null,
            postcode: String? = null,
            country: String? = null,
            formattedAddress: String? = null,
        ) : this(
            id = id, label = addressType, labelName = addressTypeString, street = street, city = city,
            state = region, postalCode = postcode, country = country, poBox = pobox, extended = neighborhood,
            formatted = formattedAddress,
        )

        fun hasData(): Boolean =
            listOf(street, city, state, postalCode, country, poBox, extended, formatted).any { !it.isNullOrBlank() }
    }

    @Serializable
    data class ImAddress(
        val id: Long = -1,
        val label: ImAddressType = ImAddressType.Im1,
        val labelName: String? = null,
        val address: String? = null,
    ) : ContactField()

    @Serializable
    data class WebUrl(
        val id: Long = -1,
        val label: WebUrlType = WebUrlType.Homepage,
        val labelName: String? = null,
        val address: String? = null,
    ) : ContactField()

    /** [dateTime] is the date as stored ("yyyy-MM-dd" or "--MM-dd"). */
    @Serializable
    data class EventDate(
        val id: Long = -1,
        val label: EventDateType = EventDateType.Birthday,
        val labelName: String? = null,
        val dateTime: String? = null,
    ) : ContactField()

    @Serializable
    data class Relation(
        val id: Long = -1,
        val label: RelationType = RelationType.Custom,
        val labelName: String? = null,
        val value: String? = null,
    ) : ContactField(), Personal

    /** A note; customer-contact notes also carry their server id, kind, author and change time. */
    @Serializable
    data class Note(
        val id: Long = -1,
        val label: NoteType = NoteType.Default,
        val labelName: String? = null,
        val content: String? = null,
        val serverId: String? = null,
        val type: String? = null,
        val creator: String? = null,
        val updatedAt: Long = 0L,
        val dirtyFlags: Int = 0,
    ) : ContactField()

    @Serializable
    data class Custom(
        val id: Long = -1,
        val labelName: String? = null,
        val content: String? = null,
    ) : ContactField() {
        fun hasData(): Boolean = !content.isNullOrBlank()
    }
}
