/*
 * Renders the organization chart contact list from an OrganizationChartComponent, or a plain white
 * box when there is no component. It collects the component's contact list, mode, loading flag and
 * current contact as Compose state. In query mode it narrows the list and works out which
 * departments to open, then hands everything to OrganizationListView. Clicks, toggles, collapse or
 * expand all, refresh and the empty-view request are passed back to the matching methods on the
 * component.
 */
package so.rework.app.ui.screens.contacts.list.organization

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.rework.foundation.model.organizationchart.OrganizationDepartmentWithMetaData
import com.rework.foundation.model.organizationchart.OrganizationUser

import so.rework.app.ui.screens.contacts.list.component.ContactListContainer
import so.rework.app.ui.screens.contacts.list.organization.component.OrganizationListView

@Composable
fun OrganizationChartView(component: OrganizationChartComponent?) {
    ContactListContainer(Modifier) {
        // While no component is supplied, the container holds only a full-size white box.
        if (component == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
            )
        } else {
            // Each collectAsState read makes this view recompose when the matching flow emits a
            // new value.
            val contactList by component.viewContactList.collectAsState()
            val mode by component.mode.collectAsState()
            val isLoading by component.isLoading.collectAsState()
            val currentContact by component.currentContact.collectAsState()

            // In query mode only departments that match or still have members are considered
            val contactListByMode = remember(contactList, mode) {
                if (mode.isQuery()) {
                    contactList.filter { it.departmentMatches || it.members.isNotEmpty() }
                } else {
                    contactList
                }
            }

            // In query mode, every parent server id of the remaining departments is opened, with
            // duplicates removed by distinct. For example, two departments under the same parents
            // give those parent ids once. Outside query mode no department is forced open.
            val expandDepartmentIds = remember(contactListByMode, mode) {
                if (mode.isQuery()) {
                    contactListByMode.flatMap { it.department.parentServerIds }.distinct()
                } else {
                    emptyList()
                }
            }

            // The selected key is the current contact's itemKey, or null when there is none.
            // matchEmptyDepartment reads component.mode.value when it is called, not the mode
            // collected above.
            OrganizationListView(
                mode = mode,
                isLoading = isLoading,
                viewContactList = contactListByMode,
                showDepartmentTree = expandDepartmentIds,
                checkedDepartmentIds = emptyList(),
                selected = currentContact?.itemKey(),
                onClickItem = { user: OrganizationUser, department: OrganizationDepartmentWithMetaData ->
                    component.onContactSelected(user, department)
                },
                onToggle = { department ->
                    component.onToggleDepartment(department = department)
                },
                matchEmptyDepartment = { user, _ ->
                    component.matchEmptyDepartment(user, component.mode.value)
                },
                onCollapseAllClicked = { component.collapseAll() },
                onExpandAllClicked = { component.expandAll() },
                onRefreshClicked = {
                    component.refreshOrganizationChart()
                },
                onShowEmptyView = {
                    component.showEmptyView(true)
                },
            )
        }
    }
}
