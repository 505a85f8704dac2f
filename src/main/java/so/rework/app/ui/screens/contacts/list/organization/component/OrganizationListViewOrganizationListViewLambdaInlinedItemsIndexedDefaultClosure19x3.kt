/*
 * Renders one row of a lazy organization list as a composable function object that is called with
 * the item scope and the row index. Each call looks up the bridge entry at that index and decides
 * from the chart mode whether the row is filtered. It then passes the entry, the captured
 * selection state and the callbacks to OrganizationItemView inside a top-aligned Column. The
 * department's checked flag is worked out for each row from checkedDepartmentIds. The collapse,
 * expand and refresh callbacks are wrapped in remembered closures.
 */
package so.rework.app.ui.screens.contacts.list.organization.component

import so.rework.app.ui.model.DepartmentState

import com.rework.foundation.model.organizationchart.OrganizationUser

import com.rework.foundation.model.organizationchart.OrganizationDepartmentWithMetaData

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.ninefolders.hd3.domain.repository.OrganizationChartMode
import com.rework.foundation.model.organizationchart.OrganizationUserBridge

/**
 * Item content of the organization list, rendering the entry at the given index.
 *
 * In query mode an entry is only shown when its department matches, it has members,
 * or its department is part of the shown department tree.
 */
class OrganizationListViewOrganizationListViewLambdaInlinedItemsIndexedDefaultClosure19x3(
    private val items: List<OrganizationUserBridge>,
    private val mode: OrganizationChartMode,
    private val showDepartmentTree: List<String>,
    private val checkedDepartmentIds: List<String>,
    private val onToggle: (OrganizationDepartmentWithMetaData) -> Unit,
    private val selected: String?,
    private val disabledCheckEmails: List<String>,
    private val selectedEmails: List<String>,
    private val onClickItem: (OrganizationUser, OrganizationDepartmentWithMetaData) -> Unit,
    private val isPickerMode : Boolean,
    private val isChecked : (String?) -> Boolean,
    private val isPartialDepartmentChecked: (OrganizationUserBridge) -> Boolean,
    private val onCheckedChange: (Boolean, String, String) -> Unit,
    private val onCollapseAllClicked : () -> Unit,
    private val onExpandAllClicked : () -> Unit,
    private val onRefreshClicked : () -> Unit,
    private val onCheckAllClicked : (Boolean, OrganizationDepartmentWithMetaData) -> Unit,
    private val isEnabledDepartmentCheckBox: suspend (OrganizationUserBridge) -> DepartmentState,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, or the list lookup throws
        // IndexOutOfBoundsException, so the lazy list's item count has to match this list.
        val item = items[index]
        // The Column is emitted even when the query filter hides the entry, so a filtered row
        // becomes an empty Column rather than a missing item.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (mode.isQuery()) {
                // For example, an entry whose department does not match, has no members and has
                // serverId "d1" is still shown when showDepartmentTree contains "d1". If all three
                // tests fail, nothing is drawn for the index.
                if (item.departmentMatches || item.members.isNotEmpty() || showDepartmentTree.contains(item.department.serverId)) {
                    // The flag is true only when the department's serverId appears in
                    // checkedDepartmentIds. It is passed as isDepartmentChecked, and contains
                    // scans the list once per rendered row.
                    val expanded = checkedDepartmentIds.contains(item.department.serverId)
                    // This call leaves out isEnabledDepartmentCheckBox, so in query mode
                    // OrganizationItemView falls back to whatever that parameter defaults to.
                    OrganizationItemView(
                        item = item,
                        index = index,
                        onToggle = onToggle,
                        selected = selected,
                        disabledCheckEmails = disabledCheckEmails,
                        selectedEmails = selectedEmails,
                        onClickItem = onClickItem,
                        isPickerMode = isPickerMode,
                        isChecked = isChecked,
                        isDepartmentChecked = expanded,
                        isPartialDepartmentChecked = isPartialDepartmentChecked,
                        onCheckedChange = onCheckedChange,
                        onCollapseAllClicked = remember(onCollapseAllClicked) {
                            // Keying remember on the callback keeps the same wrapper instance
                            // across recompositions. A new wrapper is built only when a different
                            // callback reference arrives.
                            OrganizationListViewOrganizationListViewClosure8x2x1x1x1(onCollapseAllClicked)
                        },
                        onExpandAllClicked = remember(onExpandAllClicked) {
                            OrganizationListViewOrganizationListViewClosure8x2x1x2x1(onExpandAllClicked)
                        },
                        onRefreshClicked = remember(onRefreshClicked) {
                            OrganizationListViewOrganizationListViewClosure8x2x1x3x1(onRefreshClicked)
                        },
                        onCheckAllClicked = onCheckAllClicked
                    )
                }
            } else {
                // Outside query mode there is no filter: every index renders its entry, with the
                // same checked-flag lookup as the query branch.
                val expanded = checkedDepartmentIds.contains(item.department.serverId)
                // Only this call passes the suspend isEnabledDepartmentCheckBox check through to
                // the item view.
                OrganizationItemView(
                    item = item,
                    index = index,
                    onToggle = onToggle,
                    selected = selected,
                    disabledCheckEmails = disabledCheckEmails,
                    selectedEmails = selectedEmails,
                    onClickItem = onClickItem,
                    isPickerMode = isPickerMode,
                    isChecked = isChecked,
                    isDepartmentChecked = expanded,
                    isPartialDepartmentChecked = isPartialDepartmentChecked,
                    isEnabledDepartmentCheckBox = isEnabledDepartmentCheckBox,
                    onCheckedChange = onCheckedChange,
                    onCollapseAllClicked = remember(onCollapseAllClicked) {
                        // These remember calls are separate call sites from the query branch.
                        // Switching mode therefore drops one branch's cached wrappers and builds
                        // the other's.
                        OrganizationListViewOrganizationListViewClosure8x2x1x4x1(onCollapseAllClicked)
                    },
                    onExpandAllClicked = remember(onExpandAllClicked) {
                        OrganizationListViewOrganizationListViewClosure8x2x1x5x1(onExpandAllClicked)
                    },
                    onRefreshClicked = remember(onRefreshClicked) {
                        OrganizationListViewOrganizationListViewClosure8x2x1x6x1(onRefreshClicked)
                    },
                    onCheckAllClicked = onCheckAllClicked
                )
            }
        }
    }
}
