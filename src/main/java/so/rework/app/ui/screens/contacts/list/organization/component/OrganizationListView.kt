/*
 * Renders an organization chart as a lazy list in which each department row is followed by its
 * member rows, either for plain browsing or as a picker with check boxes. OrganizationListView
 * chooses between a loading view, an empty view and the list, filters departments in query mode
 * and owns the scroll state. OrganizationItemView draws one department and its members. Toggle,
 * check, expand and refresh actions are passed up through callbacks, and check state arrives
 * through parameters and lambdas.
 */
package so.rework.app.ui.screens.contacts.list.organization.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.no_organization_chart
import app.rendavan.desktop.desktop.generated.resources.no_search_results

import com.ninefolders.hd3.domain.repository.OrganizationChartMode
import com.rework.foundation.model.organizationchart.OrganizationDepartmentWithMetaData
import com.rework.foundation.model.organizationchart.OrganizationUser
import com.rework.foundation.model.organizationchart.OrganizationUserBridge

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.base.LoadingView
import so.rework.app.ui.components.column.OxScrollableLazyColumn
import so.rework.app.ui.model.DepartmentState
import so.rework.app.ui.screens.contacts.list.component.ContactEmptyView
import so.rework.app.ui.screens.contacts.picker.organizationchart.OrganizationDepartmentPickerView
import so.rework.app.ui.screens.contacts.picker.organizationchart.OrganizationUserPickerView

/**
 * Checks its states in order: loading, then an empty chart, then an empty search result, and only
 * then the list. onShowEmptyView is called during composition, so it runs again on every
 * recomposition that reaches an empty branch.
 */
@Composable
fun OrganizationListView(
    mode: OrganizationChartMode,
    isLoading: Boolean,
    scrollToMoveIndex: Int? = null,
    viewContactList: List<OrganizationUserBridge>,
    showDepartmentTree: List<String>,
    checkedDepartmentIds: List<String>,
    disabledCheckEmails: List<String> = emptyList(),
    selectedEmails: List<String> = emptyList(),
    selected: String?,
    onClickItem: (OrganizationUser, OrganizationDepartmentWithMetaData) -> Unit,
    onToggle: (OrganizationDepartmentWithMetaData) -> Unit,
    matchEmptyDepartment: (OrganizationUserBridge, OrganizationChartMode) -> Boolean,
    isPickerMode: Boolean = false,
    isChecked: (email: String?) -> Boolean = { false },
    isEnabledDepartmentCheckBox: suspend (OrganizationUserBridge) -> DepartmentState = {
        DepartmentState()
    },
    isPartialDepartmentChecked: (OrganizationUserBridge) -> Boolean = { false },
    onCheckedChange: (Boolean, String, String) -> Unit = { _, _, _ -> },
    onCollapseAllClicked: () -> Unit,
    onExpandAllClicked: () -> Unit,
    onRefreshClicked: () -> Unit,
    onShowEmptyView: () -> Unit,
    onCheckAllClicked: (Boolean, OrganizationDepartmentWithMetaData) -> Unit = { _, _ -> }
) {

    // Only query mode filters; every other mode shows viewContactList unchanged.
    val found = mode is OrganizationChartMode.Query
    // Keyed on all three inputs because found depends on mode. In query mode a department stays if
    // it matched itself, has any member rows, or its serverId is in showDepartmentTree. For
    // example, a department with no match and no members stays only when its id is in that list.
    val filterItems by remember(viewContactList, mode, showDepartmentTree) {
        derivedStateOf {
            if (found) {
                viewContactList.filter { (it.departmentMatches || it.members.isNotEmpty() || showDepartmentTree.contains(it.department.serverId)) }
            } else {
                viewContactList
            }
        }
    }

    // The loading view replaces the list only while nothing has loaded yet, so a reload that
    // already has data keeps showing the old rows.
    if (viewContactList.isEmpty() && isLoading) {
        LoadingView()
        return
    }

    // This tests the unfiltered list, so a chart with no departments shows a different message
    // from a search with no results.
    if (viewContactList.isEmpty()) {
        onShowEmptyView()
        ContactEmptyView(
            stringResource(Res.string.no_organization_chart),
            isPickerMode = isPickerMode
        )
        return
    }

    // This case is reached only in query mode, when the chart has data but the filter removed
    // every department.
    if (found && filterItems.isEmpty()) {
        onShowEmptyView()
        ContactEmptyView(
            stringResource(Res.string.no_search_results),
            isPickerMode = isPickerMode
        )
        return
    }

    // The initial index is applied only when the state is first created. Later requests go through
    // the effect keyed on scrollToMoveIndex.
    val listState = rememberLazyListState(
        scrollToMoveIndex ?: 0
    )

    // Indexing [0] is safe because the empty case returned earlier. When the first department
    // changes, the list returns to the top only if the first visible item is 0 or 1, so a user who
    // has scrolled further down stays where they are.
    LaunchedEffect(viewContactList[0].departmentKey) {
        if (listState.firstVisibleItemIndex <= 1) {
            listState.animateScrollToItem(0)
        }
    }

    // This reruns whenever the requested index changes, and null means no request. The index
    // counts lazy items, and there is one item per department in filterItems.
    LaunchedEffect(scrollToMoveIndex) {
        if (scrollToMoveIndex != null) {
            listState.animateScrollToItem(scrollToMoveIndex)
        }
    }

    OxScrollableLazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState
    ) {
        // Each lazy item holds a whole department with its members. departmentKey must be unique
        // across filterItems, and it keeps each item's remembered state attached to its department
        // when rows move.
        itemsIndexed(
            items = filterItems,
            key = { _, item -> item.departmentKey }
        ) { index, bridge ->
            OrganizationItemView(
                item = bridge,
                index = index,
                onToggle = onToggle,
                selected = selected,
                disabledCheckEmails = disabledCheckEmails,
                selectedEmails = selectedEmails,
                onClickItem = onClickItem,
                isPickerMode = isPickerMode,
                isChecked = isChecked,
                isDepartmentChecked = checkedDepartmentIds.contains(bridge.department.serverId),
                isPartialDepartmentChecked = isPartialDepartmentChecked,
                isEnabledDepartmentCheckBox = isEnabledDepartmentCheckBox,
                onCheckedChange = onCheckedChange,
                onCollapseAllClicked = onCollapseAllClicked,
                onExpandAllClicked = onExpandAllClicked,
                onRefreshClicked = onRefreshClicked,
                onCheckAllClicked = onCheckAllClicked
            )
        }
    }
}

/**
 * Index 0 hides the connecting line, and in picker mode it also drops the leading space, so the
 * first department sits flush at the top.
 */
@Composable
internal fun OrganizationItemView(
    item: OrganizationUserBridge,
    index: Int,
    onToggle: (OrganizationDepartmentWithMetaData) -> Unit,
    selected: String?,
    disabledCheckEmails: List<String>,
    selectedEmails: List<String>,
    onClickItem: (OrganizationUser, OrganizationDepartmentWithMetaData) -> Unit,
    isPickerMode: Boolean = false,
    isChecked: (email: String?) -> Boolean,
    isDepartmentChecked: Boolean = false,
    isPartialDepartmentChecked: (OrganizationUserBridge) -> Boolean = { false },
    isEnabledDepartmentCheckBox: suspend (OrganizationUserBridge) -> DepartmentState = {
        DepartmentState()
    },
    onCheckedChange: (Boolean, String, String) -> Unit,
    onCollapseAllClicked: () -> Unit,
    onExpandAllClicked: () -> Unit,
    onRefreshClicked: () -> Unit,
    onCheckAllClicked: (Boolean, OrganizationDepartmentWithMetaData) -> Unit
) {

    // Keyed only on item. A new isPartialDepartmentChecked lambda with the same item keeps the old
    // derived state, which updates only when state read inside the lambda changes.
    val partialChecked by remember(item) {
        derivedStateOf {
            isPartialDepartmentChecked(item)
        }
    }

    if (isPickerMode) {
        // Holds the default DepartmentState until the suspend check below finishes.
        val isDepartmentCheckBoxEnabled = remember {
            mutableStateOf(
                DepartmentState()
            )
        }

        // The check reruns, and any run still in progress is cancelled, when the department key,
        // any member's email list or the partial-check result changes.
        LaunchedEffect(item.departmentKey, item.members.map { it.emails }, partialChecked) {
            isDepartmentCheckBoxEnabled.value = isEnabledDepartmentCheckBox(item)
        }

        // The box shows as checked if the department id was passed in as checked or the async
        // state reports it checked. Check-all sends the opposite of the isDepartmentChecked
        // parameter alone.
        OrganizationDepartmentPickerView(
            department = item.department,
            memberCount = item.department.members.size,
            isDepartmentChecked = isDepartmentChecked || isDepartmentCheckBoxEnabled.value.checked,
            isPartialChecked = partialChecked,
            isSpace = index != 0,
            isDepartmentCheckBoxEnabled = isDepartmentCheckBoxEnabled.value.enable,
            shouldLineHide = index == 0,
            getTreeDepth = { item.depth },
            onCollapseClicked = onToggle,
            onCollapseAllClicked = onCollapseAllClicked,
            onExpandAllClicked = onExpandAllClicked,
            onRefreshClicked = onRefreshClicked,
            onCheckAllClicked = { onCheckAllClicked(!isDepartmentChecked, it) }
        )
    } else {
        // Browsing mode has no check boxes, so no department state is computed.
        OrganizationDepartmentView(
            department = item.department,
            memberCount = item.department.members.size,
            shouldLineHide = index == 0,
            getTreeDepth = { item.depth },
            onCollapseClicked = onToggle,
            onCollapseAllClicked = onCollapseAllClicked,
            onExpandAllClicked = onExpandAllClicked,
            onRefreshClicked = onRefreshClicked,
        )
    }

    // Members are composed inside the same lazy item as their department, directly beneath its
    // header.
    if (item.members.isNotEmpty()) {
        item.members.forEachIndexed { midx, member ->
            key(item.generateKeyForMemberAtIndex(midx)) {
                if (isPickerMode) {
                    // Lookups use only the member's first email address. A member with no email
                    // passes null, which never matches the String lists, so it stays enabled and
                    // is checked only if isChecked(null) returns true.
                    OrganizationUserPickerView(
                        user = member,
                        department = item.department,
                        isSelected = member.userId == selected,
                        isEnabled = disabledCheckEmails
                            .contains(member.emails.firstOrNull()?.address)
                            .not(),
                        onClickItem = onClickItem,
                        getTreeDepth = { item.depth },
                        isPickerMode = isPickerMode,
                        isChecked = isChecked(member.emails.firstOrNull()?.address) || selectedEmails.contains(member.emails.firstOrNull()?.address),
                        onCheckedChange = onCheckedChange,
                    )
                } else {
                    // The browsing row takes its checked value from isChecked alone;
                    // selectedEmails is not consulted here.
                    OrganizationUserView(
                        user = member,
                        department = item.department,
                        isSelected = member.userId == selected,
                        onClickItem = onClickItem,
                        getTreeDepth = { item.depth },
                        isPickerMode = isPickerMode,
                        isChecked = isChecked(member.emails.firstOrNull()?.address),
                        onCheckedChange = onCheckedChange
                    )
                }
            }
        }
    }
}
