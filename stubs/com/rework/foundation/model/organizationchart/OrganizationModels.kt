// Stand-in for the maker's core library (com.rework.foundation.model.organizationchart): the organization chart as the workspace server returns it.
package com.rework.foundation.model.organizationchart

import kotlinx.serialization.Serializable

@Serializable
enum class OrganizationSyncStatus { Success, Failed, NetworkError, AccessDenied }

@Serializable
data class OrganizationEmail(val type: Int = 0, val address: String = "")

@Serializable
data class OrganizationPhone(val type: Int = 0, val value: String? = null)

@Serializable
data class OrganizationAddress(
    val type: Int = 0,
    val customType: String? = null,
    val street: String? = null,
    val poBox: String? = null,
    val extended: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val country: String? = null,
    val formatted: String? = null,
)

@Serializable
data class OrganizationPhoto(
    val url: String,
    val photoKey: String? = null,
    val isDefault: Boolean = false,
    val hashCode: String? = null,
)

@Serializable
data class OrganizationUser(
    val id: String,
    val name: String? = null,
    val givenName: String? = null,
    val familyName: String? = null,
    val emails: List<OrganizationEmail> = emptyList(),
    val tels: List<OrganizationPhone> = emptyList(),
    val mobiles: List<OrganizationPhone> = emptyList(),
    val addresses: List<OrganizationAddress> = emptyList(),
    val photo: OrganizationPhoto? = null,
    val jobTitle: String? = null,
    val jobPosition: String? = null,
    val employee: String? = null,
) {
    val userId: String get() = id
}

@Serializable
data class OrganizationUserWithDepartment(
    val user: OrganizationUser,
    val department: String? = null,
)

@Serializable
data class OrganizationDepartmentWithMetaData(
    val serverId: String,
    val name: String,
    val fullName: String = name,
    val parentServerIds: List<String> = emptyList(),
    val depth: Int = parentServerIds.size,
    val members: List<OrganizationUser> = emptyList(),
)

data class OrganizationUserBridge(
    val department: OrganizationDepartmentWithMetaData,
    val members: List<OrganizationUser>,
    val departmentMatches: Boolean = true,
) {
    val departmentKey: String get() = department.serverId
    val depth: Int get() = department.depth

    fun getMemberEmails(): List<String> = getMemberEmails(members)

    fun generateKeyForMemberAtIndex(index: Int): String = departmentKey + "/" + (members.getOrNull(index)?.userId ?: index.toString())

    companion object {
        fun getMemberEmails(members: List<OrganizationUser>): List<String> =
            members.flatMap { m -> m.emails.map { it.address } }.filter { it.isNotEmpty() }
    }
}
