/*
 * Draws the rows of an organization tree: a department header with its name, member count and an
 * optional overflow menu, and a user row beneath it. Both rows indent by the depth that
 * getTreeDepth returns and report clicks through callbacks instead of changing tree state
 * themselves. A user row either toggles a picker check or reports a selection, depending on
 * isPickerMode.
 */
package so.rework.app.ui.screens.contacts.list.organization.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import so.rework.app.ui.screens.contacts.picker.organizationchart.ComposableSingletonsOrganizationDepartmentPickerViewKtClosure
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.rework.foundation.model.organizationchart.OrganizationDepartmentWithMetaData
import com.rework.foundation.model.organizationchart.OrganizationUser

@Composable
fun OrganizationDepartmentView(
    department: OrganizationDepartmentWithMetaData,
    memberCount: Int,
    shouldLineHide: Boolean,
    getTreeDepth: () -> Int,
    onCollapseClicked: (OrganizationDepartmentWithMetaData) -> Unit,
    onCollapseAllClicked: () -> Unit,
    onExpandAllClicked: () -> Unit,
    onRefreshClicked: () -> Unit,
) {
    // Whether the overflow menu is open; it is remembered per department row and reset by each
    // menu action or by dismissal.
    var menuExpanded by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCollapseClicked(department) }
            .padding(start = (getTreeDepth() * 16).dp, top = 6.dp, bottom = 6.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = department.name,
            style = MaterialTheme.typography.titleSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f)
        )
        Text("$memberCount", style = MaterialTheme.typography.bodySmall)
        // The overflow menu is composed only when shouldLineHide is true; otherwise the row ends
        // with the member count.
        if (shouldLineHide) {
            Box {
                TextButton(onClick = { menuExpanded = true }) {
                    ComposableSingletonsOrganizationDepartmentPickerViewKtClosure()
                    Text("\u22EE")
                }
                DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                    // Each menu item closes the menu before running its callback.
                    DropdownMenuItem(text = { Text("Expand all") }, onClick = { menuExpanded = false; onExpandAllClicked() })
                    DropdownMenuItem(text = { Text("Collapse all") }, onClick = { menuExpanded = false; onCollapseAllClicked() })
                    DropdownMenuItem(text = { Text("Refresh") }, onClick = { menuExpanded = false; onRefreshClicked() })
                }
            }
        }
    }
}

@Composable
fun OrganizationUserView(
    user: OrganizationUser,
    department: OrganizationDepartmentWithMetaData,
    isSelected: Boolean,
    onClickItem: (OrganizationUser, OrganizationDepartmentWithMetaData) -> Unit,
    getTreeDepth: () -> Int,
    isPickerMode: Boolean,
    isChecked: Boolean,
    onCheckedChange: (Boolean, String, String) -> Unit,
) {
    // The first listed email address, or an empty string when the user has none; the same value
    // goes to the picker callback and to the subtitle.
    val email = user.emails.firstOrNull()?.address.orEmpty()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isSelected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
            .clickable {
                // In picker mode a click asks for the opposite of the current check and passes the
                // name (empty if null) and the email; outside picker mode it selects the user
                // within its department.
                if (isPickerMode) onCheckedChange(!isChecked, user.name.orEmpty(), email) else onClickItem(user, department)
            }
            .padding(start = (getTreeDepth() * 16 + 16).dp, top = 6.dp, bottom = 6.dp, end = 8.dp)
    ) {
        Text(user.name.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Job title and email are joined with a middle dot, and an empty email is dropped by
        // turning it into null. With neither value the subtitle is empty, and no second line is
        // drawn.
        val subtitle = listOfNotNull(user.jobTitle, email.ifEmpty { null }).joinToString(" · ")
        if (subtitle.isNotEmpty()) {
            Text(subtitle, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
