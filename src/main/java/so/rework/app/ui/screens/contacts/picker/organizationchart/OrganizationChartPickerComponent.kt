/*
 * Defines the contract for an organization-chart picker. Read-only StateFlows publish the visible
 * user list, chart mode, loading flag, checked and disabled entries, selected emails and a scroll
 * index. The functions change check state per item or department, toggle, expand or collapse
 * departments, and refresh the chart. A file-level extension gathers one email address per bridge
 * member.
 */
package so.rework.app.ui.screens.contacts.picker.organizationchart

import com.ninefolders.hd3.domain.repository.OrganizationChartMode
import com.rework.foundation.model.organizationchart.OrganizationDepartmentWithMetaData
import com.rework.foundation.model.organizationchart.OrganizationUser
import com.rework.foundation.model.organizationchart.OrganizationUserBridge

import kotlinx.coroutines.flow.StateFlow

interface OrganizationChartPickerComponent {

    val viewContactList: StateFlow<List<OrganizationUserBridge>>

    val mode: StateFlow<OrganizationChartMode>

    val isLoading: StateFlow<Boolean>

    val checkedItems: StateFlow<List<String>>

    val checkedDepartmentIds: StateFlow<List<String>>

    val disabledCheckEmails: StateFlow<List<String>>

    val selectedEmails: StateFlow<List<String>>

    val scrollToMoveIndex: StateFlow<Int?>

    fun onCheckItem(check: Boolean, name: String?, email: String?, sync: Boolean = true)

    /**
     * Suspending counterpart of onCheckItem with identical parameters. Here too sync defaults to
     * true, so a caller must pass false explicitly to skip it.
     */
    suspend fun checkItem(check: Boolean, name: String?, email: String?, sync: Boolean = true)

    fun onCheckDepartment(check: Boolean, department: OrganizationDepartmentWithMetaData)

    fun onToggleDepartment(department: OrganizationDepartmentWithMetaData)

    fun onContactSelected(member: OrganizationUser, item: OrganizationDepartmentWithMetaData)

    fun matchEmptyDepartment(it: OrganizationUserBridge, mode: OrganizationChartMode): Boolean

    fun refreshOrganizationChart()

    fun collapseAll()
    fun expandAll()

    fun addCheckedItem(emails: List<String>)

    fun removeCheckedItem(emails: List<String>)

    fun updateDisabledCheckEmails(emails: List<String>)

    suspend fun isDisabledCheckBox(userBridge: OrganizationUserBridge): Boolean
}

/**
 * Uses only each member's first email. Members with no emails give null and are dropped, so three
 * members, one without email, yield two addresses.
 */
internal fun OrganizationUserBridge.getMemberEmails(): List<String> =
    this.members.map { it.emails.firstOrNull()?.address }
        .mapNotNull { it }
