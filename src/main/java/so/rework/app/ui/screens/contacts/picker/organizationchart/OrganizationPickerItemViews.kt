/*
 * Picker rows for the organization chart: a department row with a three-state check box and a
 * person row with a check box, each wrapping the chart's ordinary view. Check and click events go
 * out through the callbacks. The rows hold no state, and the person row applies its own tree
 * indent.
 */
package so.rework.app.ui.screens.contacts.picker.organizationchart

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp

import com.rework.foundation.model.organizationchart.OrganizationDepartmentWithMetaData
import com.rework.foundation.model.organizationchart.OrganizationUser

import so.rework.app.ui.screens.contacts.list.organization.component.OrganizationDepartmentView
import so.rework.app.ui.screens.contacts.list.organization.component.OrganizationUserView

@Composable
fun OrganizationDepartmentPickerView(
    department: OrganizationDepartmentWithMetaData,
    memberCount: Int,
    isDepartmentChecked: Boolean,
    isPartialChecked: Boolean,
    isSpace: Boolean,
    isDepartmentCheckBoxEnabled: Boolean,
    shouldLineHide: Boolean,
    getTreeDepth: () -> Int,
    onCollapseClicked: (OrganizationDepartmentWithMetaData) -> Unit,
    onCollapseAllClicked: () -> Unit,
    onExpandAllClicked: () -> Unit,
    onRefreshClicked: () -> Unit,
    onCheckAllClicked: (OrganizationDepartmentWithMetaData) -> Unit,
) {
    // isSpace adds 4 dp above the row; otherwise there is none.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = if (isSpace) 4.dp else 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A full check wins over a partial one, so with both flags true the box shows On; the
        // click always reports the department and leaves the toggling to the caller.
        TriStateCheckbox(
            state = when {
                isDepartmentChecked -> ToggleableState.On
                isPartialChecked -> ToggleableState.Indeterminate
                else -> ToggleableState.Off
            },
            onClick = { onCheckAllClicked(department) },
            enabled = isDepartmentCheckBoxEnabled,
        )
        OrganizationDepartmentView(
            department = department,
            memberCount = memberCount,
            shouldLineHide = shouldLineHide,
            getTreeDepth = getTreeDepth,
            onCollapseClicked = onCollapseClicked,
            onCollapseAllClicked = onCollapseAllClicked,
            onExpandAllClicked = onExpandAllClicked,
            onRefreshClicked = onRefreshClicked,
        )
    }
}

@Composable
fun OrganizationUserPickerView(
    user: OrganizationUser,
    department: OrganizationDepartmentWithMetaData,
    isSelected: Boolean,
    isEnabled: Boolean,
    onClickItem: (OrganizationUser, OrganizationDepartmentWithMetaData) -> Unit,
    getTreeDepth: () -> Int,
    isPickerMode: Boolean,
    isChecked: Boolean,
    onCheckedChange: (Boolean, String, String) -> Unit,
) {
    // Only the first address is used, and an empty string stands in when the person has none.
    val email = user.emails.firstOrNull()?.address.orEmpty()
    // The indent is 16 dp per tree level, so depth 2 gives 32 dp.
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = (getTreeDepth() * 16).dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Reports the new state with the person's name (empty when null) and the first address.
        Checkbox(
            checked = isChecked,
            enabled = isEnabled,
            onCheckedChange = { onCheckedChange(it, user.name.orEmpty(), email) },
        )
        // Depth 0 is passed because the outer row already applies the indent; clicks are dropped
        // while the row is disabled.
        OrganizationUserView(
            user = user,
            department = department,
            isSelected = isSelected,
            onClickItem = { member, dept -> if (isEnabled) onClickItem(member, dept) },
            getTreeDepth = { 0 },
            isPickerMode = isPickerMode,
            isChecked = isChecked,
            onCheckedChange = onCheckedChange,
        )
    }
}
