// Stand-in for the maker's core library (com.rework.foundation.model.customercontact): customer contacts as the contact service returns them.
package com.rework.foundation.model.customercontact

import kotlinx.serialization.Serializable

@Serializable
enum class CustomerContactDuplicateAction { New, Merge, Replace, KeepEditing, Update, Exit }

@Serializable
data class CustomerContactPerson(
    val firstName: String? = null,
    val lastName: String? = null,
    val middleName: String? = null,
    val prefix: String? = null,
    val suffix: String? = null,
    val nickName: String? = null,
    val phoneticFirstName: String? = null,
    val phoneticLastName: String? = null,
)

@Serializable
data class CustomerContactPhone(val type: Int = 0, val value: String? = null)

@Serializable
data class CustomerContactEmail(val type: Int = 0, val email: String? = null)

@Serializable
data class CustomerContactOrganization(
    val company: String? = null,
    val department: String? = null,
    val jobTitle: String? = null,
    val officeLocation: String? = null,
)

@Serializable
data class CustomerContactPhoto(val url: String? = null)

@Serializable
data class CustomerContactListUser(
    val id: Long,
    val person: CustomerContactPerson? = null,
    val phones: List<CustomerContactPhone>? = null,
    val emails: List<CustomerContactEmail>? = null,
    val organization: CustomerContactOrganization? = null,
    val photo: CustomerContactPhoto? = null,
    val active: Boolean = true,
    val recent: Boolean = false,
    val favorite: Boolean = false,
    val categoryIds: List<Long> = emptyList(),
) {
    val displayName: String
        get() = listOfNotNull(person?.firstName, person?.lastName).joinToString(" ").ifBlank {
            emails?.firstOrNull()?.email.orEmpty()
        }
}

@Serializable
data class CustomerContactSimpleUser(
    val id: Long,
    val name: String? = null,
    val email: String? = null,
    val photo: CustomerContactPhoto? = null,
)

@Serializable
data class CustomerContactExtendCategory(
    val id: Long,
    val name: String,
    val color: String,
    val count: Int = 0,
)

@Serializable
data class CustomerContactCount(
    val total: Int = 0,
    val favorite: Int = 0,
    val trash: Int = 0,
    val ai: Int = 0,
)
