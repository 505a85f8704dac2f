/*
 * Wraps a chosen organization member and department, plus the component's current folder, into an
 * OrganizationItem and passes it to the component's onContactSelected.
 */
package so.rework.app.ui.screens.contacts.list.organization

import com.rework.foundation.model.organizationchart.OrganizationDepartmentWithMetaData
import com.rework.foundation.model.organizationchart.OrganizationUser

internal class OnContactSelectedAction(
    private val member: OrganizationUser,
    private val department: OrganizationDepartmentWithMetaData,
    private val component: DefaultOrganizationChartComponent
) {
    suspend operator fun invoke() {
        // The folder is read when invoke runs, not when the action is built.
        val organizationItem = OrganizationItem(
            user = member,
            department = department,
            folder = component._currentFolder.value
        )
        component.onContactSelected(organizationItem)
    }
}
