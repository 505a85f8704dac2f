// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.rework.foundation.model.organizationchart.OrganizationDepartmentWithMetaData
import com.rework.foundation.model.organizationchart.OrganizationPhoto
import com.rework.foundation.model.organizationchart.OrganizationUser
import com.rework.foundation.model.organizationchart.OrganizationUserBridge
import com.rework.foundation.model.organizationchart.OrganizationUserWithDepartment
import kotlinx.coroutines.flow.Flow

sealed class OrganizationChartMode {
    data object Browse : OrganizationChartMode()
    data object BrowsePicker : OrganizationChartMode()
    data class Query(val query: String) : OrganizationChartMode()

    fun isQuery(): Boolean = this is Query
}

data class OrganizationMember(
    val email: String,
    val displayName: String?,
    val user: OrganizationUser? = null,
    val department: String? = null,
) {
    val photo: OrganizationPhoto? get() = user?.photo
}

interface OrganizationRepository {
    val organizationChange: Flow<Unit>

    fun initialize()
    fun hasMembers(): Boolean
    fun getMember(email: String): OrganizationMember?
    fun getOrganizationMember(email: String): OrganizationUserWithDepartment?
    fun organizationList(mode: OrganizationChartMode): List<OrganizationUserBridge>
    fun findUserByDepartment(departmentFullName: String): List<OrganizationUserBridge>
    fun toggle(department: OrganizationDepartmentWithMetaData)
    fun expandAll()
    fun collapseAll()
}
