/*
 * Wraps an organization user and the department it is listed under as a ContactItem. It reports
 * the organization chart type, the folder it was given, and the user's id as its key. toContact
 * builds a Contact for a given account.
 */
package so.rework.app.ui.screens.contacts.list.organization

import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.rework.foundation.model.organizationchart.OrganizationDepartmentWithMetaData
import com.rework.foundation.model.organizationchart.OrganizationUser

import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.contacts.list.ContactItem
import so.rework.app.ui.screens.contacts.list.ContactItemType
import so.rework.app.ui.screens.contacts.list.organization.extension.toChatMemberArg

data class OrganizationItem(
    val user: OrganizationUser,
    val department: OrganizationDepartmentWithMetaData,
    val check: Boolean = false,
    val folder: CompanyContactFolderWithLabel
) : ContactItem {
    fun toContact(accountKey: Long): Contact {
        // The root department has no name worth showing
        val deptName = if (department.serverId != "-999999") department.name else null
        // Only the department with server id -999999 passes a null name to toChatMemberArg; any
        // other department passes its own name.
        val member = user.toChatMemberArg(accountKey, deptName)
        return Contact(member)
    }

    override fun itemFolder(): NavigationFolder {
        return folder
    }

    override fun itemContactType(): ContactItemType {
        return ContactItemType.OrganizationChart
    }

    /**
     * The key holds only the user id, so one user listed under two departments gives the same key
     * for both.
     */
    override fun itemKey(): String? {
        return user.userId
    }

}
