/*
 * Shows the organization chart as a contact picker by collecting the picker component's state
 * flows and passing them to OrganizationListView. In query mode, a filtered list decides which
 * department branches open. Checked and disabled emails are merged to work out partial department
 * checks. Every user action, such as an item click, a toggle, check-all, expand, collapse or
 * refresh, goes back to the component, whose flows then drive the next recomposition.
 */
package so.rework.app.ui.screens.contacts.picker.organizationchart

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import so.rework.app.ui.screens.contacts.list.component.ContactListContainer
import so.rework.app.ui.screens.contacts.list.organization.component.OrganizationListView

@Composable
fun OrganizationChartPickerView(
    component: DefaultOrganizationChartPickerComponent,
) {
    val viewContactList by component.viewContactList.collectAsState()
    // 模式状态
    val mode by component.mode.collectAsState()
    // 加载状态
    val isLoading by component.isLoading.collectAsState()
    // 选中的电子邮件列表
    val checkedItems by component.checkedItems.collectAsState()
    // 选中的部门ID列表
    val checkedDepartmentIds by component.checkedDepartmentIds.collectAsState()
    // 滚动到移动项的索引
    val scrollToMoveIndex by component.scrollToMoveIndex.collectAsState()
    // 禁用的选中电子邮件列表
    val disabledCheckEmailsState = component.disabledCheckEmails.collectAsState()
    // The State object is kept as well as its value, so it can serve as the remember key and the
    // argument for the department checkbox rule below.
    val disabledCheckEmails by disabledCheckEmailsState

    val selectedEmails by component.selectedEmails.collectAsState()

    val checkedItemsWithDisabled by remember(checkedItems, disabledCheckEmails) {
        // Disabled emails count as checked when deciding partial state. For example, checked [a]
        // plus disabled [b] gives [a, b]. It is recomputed only when either input changes.
        derivedStateOf { checkedItems + disabledCheckEmails }
    }

    val filterViewContactList = remember(viewContactList, mode) {
        // In query mode, entries are dropped if their department did not match and they have no
        // members; outside query mode the list is used unchanged.
        if (mode.isQuery()) {
            viewContactList.filter { it.departmentMatches || it.members.isNotEmpty() }
        } else viewContactList
    }

    val expandDepartmentIds = remember(filterViewContactList, mode) {
        if (mode.isQuery()) {
            // Gathers the parent ids of every remaining department, without duplicates, as the
            // tree branches to show. The filtered list feeds only this value.
            filterViewContactList.flatMap { it.department.parentServerIds }.distinct()
        } else emptyList()
    }

    ContactListContainer(Modifier, false) {
        // An item click toggles the member's first email and does nothing for a member without an
        // email. isChecked treats a null or empty email as unchecked. matchEmptyDepartment reads
        // the component's current mode at call time.
        OrganizationListView(
            mode = mode,
            isLoading = isLoading,
            scrollToMoveIndex = scrollToMoveIndex,
            viewContactList = viewContactList,
            showDepartmentTree = expandDepartmentIds,
            checkedDepartmentIds = checkedDepartmentIds,
            disabledCheckEmails = disabledCheckEmails,
            selectedEmails = selectedEmails,
            selected = null,
            onClickItem = { member, _ ->
                member.emails.firstOrNull()?.address?.let { email ->
                    component.onCheckItem(!checkedItems.contains(email), member.name, email)
                }
            },
            onToggle = {
                component.onToggleDepartment(it)
            },
            matchEmptyDepartment = { item, _ ->
                component.matchEmptyDepartment(item, component.mode.value)
            },
            isPickerMode = true,
            isChecked = { email -> !email.isNullOrEmpty() && checkedItems.contains(email) },
            isEnabledDepartmentCheckBox = remember(disabledCheckEmailsState) {
                OrganizationChartPickerViewOrganizationChartPickerViewClosure1x5x1(disabledCheckEmailsState)
            },
            isPartialDepartmentChecked = { department ->
                if (checkedItemsWithDisabled.isNotEmpty()) {
                    val emails = department.members.mapNotNull { it.emails.firstOrNull()?.address }
                    val checkedCount = emails.count { checkedItemsWithDisabled.contains(it) }
                    // Partial means some, but not all, members with an email are checked. With 3
                    // emails, 1 checked gives true, while 0 or 3 gives false. An empty combined
                    // set gives false straight away.
                    checkedCount != emails.size && checkedCount > 0
                } else false
            },
            onCheckedChange = { checked, name, email ->
                component.onCheckItem(checked, name, email)
            },
            onCollapseAllClicked = {
                component.collapseAll()
            },
            onExpandAllClicked = {
                component.expandAll()
            },
            onRefreshClicked = {
                component.refreshOrganizationChart()
            },
            onShowEmptyView = {
            },
            onCheckAllClicked = { checked, departmentWrap ->
                component.onCheckDepartment(checked, departmentWrap)
            }
        )
    }
}
