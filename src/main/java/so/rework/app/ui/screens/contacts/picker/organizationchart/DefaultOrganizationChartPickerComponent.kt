/*
 * Drives an organization-chart contact picker: it loads the department/user list from the
 * repository into state flows that the UI observes, and keeps three selection sets in step:
 * checked emails, disabled emails and checked department ids. Start-up first shows the stored
 * list, then syncs through the controller, reloads on success and finally follows repository
 * changes. Checking a contact replaces the email list with what the check-change callback returns,
 * then works out which departments and ancestors are now fully checked. Checking a department
 * walks its members first and then updates child and parent department ids. Nearly all work runs
 * in separate coroutineScope launches, so updates from different calls may interleave.
 */
package so.rework.app.ui.screens.contacts.picker.organizationchart

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.loading

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.manager.OrganizationChartController
import com.ninefolders.hd3.domain.repository.OrganizationChartMode
import com.ninefolders.hd3.domain.repository.OrganizationRepository
import com.rework.foundation.model.organizationchart.OrganizationDepartmentWithMetaData
import com.rework.foundation.model.organizationchart.OrganizationSyncStatus
import com.rework.foundation.model.organizationchart.OrganizationUser
import com.rework.foundation.model.organizationchart.OrganizationUserBridge

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.contacts.picker.AbstractContactPickerComponent
import so.rework.app.ui.screens.contacts.picker.PickerContact

class DefaultOrganizationChartPickerComponent(
    componentContext: ComponentContext,
    mode: OrganizationChartMode = OrganizationChartMode.BrowsePicker,
    private val currentAccountEmail: String?,
    handleContactCheckChange: (Boolean, PickerContact) -> List<String>,
    searchKeyword: MutableStateFlow<String>,
    private val needsInitialGroupMove: Boolean = false,
    private val disabledEmails: List<String> = emptyList(),
    private val selectedEmailAddresses: List<String> = emptyList()
) : AbstractContactPickerComponent(componentContext, handleContactCheckChange),
    OrganizationChartPickerComponent {

    private val repository = ServiceLocator.organizationRepository
    private val manager = ServiceLocator.organizationChartController

    /**
     * Flat list of department bridges in display order; scrollToMoveIndex and the department
     * lookups below index into or search this same list.
     */
    private val _viewContactList = MutableStateFlow<List<OrganizationUserBridge>>(emptyList())
    override val viewContactList = _viewContactList.asStateFlow()

    /**
     * loadItems overwrites this after each load, so it always names the mode of the list currently
     * shown.
     */
    internal val _mode = MutableStateFlow(mode)
    override val mode = _mode.asStateFlow()

    /**
     * Starts true and is cleared by loadItems unless the initial load returned an empty list.
     */
    private val _isLoading = MutableStateFlow(true)
    override val isLoading = _isLoading.asStateFlow()

    /**
     * Checked email addresses; checkItem replaces it wholesale with the list the callback returns.
     */
    internal val _checkedItems = MutableStateFlow<List<String>>(emptyList())
    override val checkedItems = _checkedItems.asStateFlow()

    private val _disabledCheckEmails = MutableStateFlow<List<String>>(emptyList())
    override val disabledCheckEmails = _disabledCheckEmails.asStateFlow()

    private val _selectedEmails = MutableStateFlow<List<String>>(emptyList())
    override val selectedEmails = _selectedEmails.asStateFlow()

    /**
     * Department keys shown as checked; derived from the checked emails by the sync functions
     * below, never read from the repository.
     */
    private val _checkedDepartmentIds = MutableStateFlow<List<String>>(emptyList())
    override val checkedDepartmentIds = _checkedDepartmentIds.asStateFlow()

    /**
     * Stays null until scrollToCurrentAccountGroup finds the current account's group.
     */
    private val _scrollToMoveIndex = MutableStateFlow<Int?>(null)
    override val scrollToMoveIndex = _scrollToMoveIndex.asStateFlow()

    init {
        // The order matters: the stored list is shown first with initLoad set, and a reload
        // follows only after a successful sync. collect suspends for as long as the scope is
        // active, so it must stay the last step of this launch.
        coroutineScope.launch {
            loadItems(_mode.value, true)

            if (manager.syncItems() == OrganizationSyncStatus.Success) {
                loadItems(_mode.value)
            }

            repository.organizationChange.collect(DefaultOrganizationChartPickerComponentClosure1x1(this@DefaultOrganizationChartPickerComponent))
        }

        // Launched separately so it runs alongside the loading sequence above instead of after it.
        coroutineScope.launch(block = DefaultOrganizationChartPickerComponentClosure2(searchKeyword, this))

        coroutineScope.launch(block = DefaultOrganizationChartPickerComponentClosure3(handleContactCheckChange, this))

        // Seeds the flows from constructor arguments; until this runs, both flows are empty.
        coroutineScope.launch {
            _disabledCheckEmails.emit(disabledEmails)
            _selectedEmails.emit(selectedEmailAddresses)
        }
    }

    override fun onCheckItem(check: Boolean, name: String?, email: String?, sync: Boolean) {
        coroutineScope.launch {
            checkItem(check, name, email, sync)
        }
    }

    override suspend fun checkItem(check: Boolean, name: String?, email: String?, sync: Boolean) {
        val list = handleContactCheckChange(check, PickerContact(name, email))
        _checkedItems.emit(list)
        // Department sync is skipped when there is no email or the caller passes sync = false.
        if (email == null || !sync) return

        syncCheckedDepartments(check, email)
    }

    /**
     * Maps a departmentKey to whether any member email is disabled; only updateDisabledCheckEmails
     * clears it.
     */
    private val disabledCheckBoxCache = mutableMapOf<String, Boolean>()

    internal suspend fun loadItems(mode: OrganizationChartMode, initLoad: Boolean = false) = withContext(Dispatchers.IO) {
        val organizations = repository.organizationList(mode)

        _viewContactList.emit(organizations)
        _mode.emit(mode)
        // For example, an empty stored list at start-up keeps the spinner on, while the reload
        // after sync (initLoad false) always turns it off.
        _isLoading.emit(organizations.isEmpty() && initLoad)

        // The scroll target is looked for only on the initial load, so later reloads never move
        // the list.
        if (initLoad && needsInitialGroupMove) {
            scrollToCurrentAccountGroup(organizations)
        }
    }

    private suspend fun scrollToCurrentAccountGroup(organizations: List<OrganizationUserBridge>) = withContext(Dispatchers.IO) {
        val accountEmail = currentAccountEmail
        if (accountEmail.isNullOrEmpty()) {
            return@withContext
        }

        // Index into the same list just emitted, so it matches the row position in the UI.
        val index = organizations.indexOfFirst { it.getMemberEmails().contains(accountEmail) }

        // When no group holds the account, the previous value is left untouched.
        if (index == -1) {
            return@withContext
        }

        _scrollToMoveIndex.emit(index)
    }

    /**
     * Switches the mode to a query; later refresh, expand and collapse calls reload with
     * _mode.value, so the query persists.
     */
    internal fun onSearch(it: String) {
        coroutineScope.launch {
            loadItems(OrganizationChartMode.Query(it))
        }
    }

    override fun onCheckDepartment(check: Boolean, department: OrganizationDepartmentWithMetaData) {
        coroutineScope.launch {
            val checkedEmails = _checkedItems.value.toMutableList()
            // The bridge for the department row itself, which may be absent from the current list.
            val selectedUserBridge = _viewContactList.value.firstOrNull { it.departmentKey == department.serverId }
            val userBridges = (
                if (department.serverId == "-999999") {
                    listOf(selectedUserBridge)
                } else {
                    repository.findUserByDepartment(department.fullName) + selectedUserBridge
                }
            ).mapNotNull { it }.filter {
                it.members.isNotEmpty()
            }

            userBridges.flatMap {
                it.members
            }.forEach {
                // Only each member's first email address is considered; members without any email
                // are skipped.
                val email = it.emails.firstOrNull()?.address ?: return@forEach

                // Disabled emails are never toggled by a department check.
                if (disabledCheckEmails.value.contains(email)) {
                    return@forEach
                }

                // Only members whose checked state actually differs from the requested one are
                // passed on.
                if (check) {
                    if (checkedEmails.contains(email)) return@forEach

                    withContext(
                        Dispatchers.IO,
                        DefaultOrganizationChartPickerComponentOnCheckDepartmentClosure1x2x1(this@DefaultOrganizationChartPickerComponent, check, it, email)
                    )

                } else {
                    if (!checkedEmails.contains(email)) return@forEach

                    withContext(
                        Dispatchers.IO,
                        DefaultOrganizationChartPickerComponentOnCheckDepartmentClosure1x2x2(this@DefaultOrganizationChartPickerComponent, check, it, email)
                    )
                }
            }

            // The department's own id is included even when no bridges were found.
            val departmentIds = userBridges.map { it.departmentKey } + department.serverId
            // Children are updated before parents because syncDepartmentParents reads the emitted
            // _checkedDepartmentIds.
            syncDepartmentChilds(check, departmentIds)
            syncDepartmentParents(department)
        }
    }

    /**
     * 선택된 item 아이디를 이전에 선택된 item id 리스트에서 추가 또는 제거 합니다.
     */
    suspend fun syncDepartmentChilds(check: Boolean, departmentServerIds: List<String>) {
        // Example: current [a, b] with ids [b, c] gives [a, b, c] on check and [a] on uncheck.
        val departmentIds = _checkedDepartmentIds.value.toMutableList()

        departmentServerIds.forEach {
            if (check) {
                if (departmentIds.contains(it)) return@forEach

                departmentIds.add(it)
            } else {
                departmentIds.removeAll { departmentServerIds.contains(it) }
            }
        }

        _checkedDepartmentIds.emit(departmentIds)
    }

    /**
     * 선택된 item 의 부모 item id 정보에 대해 상태를 업데이트 합니다.
     */
    suspend fun syncDepartmentParents(department: OrganizationDepartmentWithMetaData) {
        // Each ancestor present in the view list is re-evaluated: it is added when every member
        // email under it is checked and removed otherwise. A parent with no members counts as
        // checked, because containsAll on an empty list is true.
        val checkedEmails = _checkedItems.value
        val departmentIds = _checkedDepartmentIds.value.toMutableList()
        val parentList = _viewContactList.value.filter {
            department.parentServerIds.contains(it.departmentKey)
        }

        parentList.reversed().forEach {
            val userBridges = repository.findUserByDepartment(it.department.fullName).filter {
                it.members.isNotEmpty()
            }

            val emails = userBridges.flatMap { it.getMemberEmails() }

            if (checkedEmails.containsAll(emails)) {
                departmentIds.add(it.departmentKey)
            } else {
                departmentIds.removeAll { a -> a == it.departmentKey }
            }
        }

        _checkedDepartmentIds.emit(departmentIds)
    }

    /**
     * 선택한 아이템의 부모 department id 리스트 업데이트
     */
    suspend fun syncCheckedDepartments(check: Boolean, email: String) = withContext(Dispatchers.IO) {
        // Disabled emails count as checked here, so a department becomes checked once all its
        // enabled members are.
        val checkedEmails = _checkedItems.value + disabledCheckEmails.value
        val departmentIds = _checkedDepartmentIds.value.toMutableList()
        // Only the first bridge whose member has this address as first email is used; if none
        // matches, the ids are emitted unchanged.
        val userBridge = _viewContactList.value.firstOrNull { item ->
            item.members.any { it.emails.firstOrNull()?.address == email }
        }

        if (userBridge != null) {
            // Holds the bridge's own department row plus every ancestor row present in the view
            // list.
            val parentList = _viewContactList.value.filter {
                it.departmentKey == userBridge.department.serverId || userBridge.department.parentServerIds.contains(it.departmentKey)
            }

            if (check) {
                // For this id the key is added directly, without checking the other members.
                if (userBridge.department.serverId == "-999999") {
                    departmentIds.add(userBridge.departmentKey)
                } else {
                    // The own department is added only when every member email is checked or
                    // disabled.
                    if (checkedEmails.containsAll(userBridge.getMemberEmails())) {
                        departmentIds.add(userBridge.departmentKey)
                    }

                    parentList.reversed().forEach {
                        val userBridges = repository.findUserByDepartment(it.department.fullName).filter {
                            it.members.isNotEmpty()
                        }

                        val emails = userBridges.flatMap { it.getMemberEmails() }

                        if (checkedEmails.containsAll(emails)) {
                            departmentIds.add(it.departmentKey)
                        }
                    }
                }
            } else {
                if (userBridge.department.serverId == "-999999") {
                    departmentIds.removeAll { it == userBridge.departmentKey }
                } else {
                    // Unchecking one member means neither its department nor any ancestor is fully
                    // checked, so all of their keys are removed.
                    parentList
                        .map { it.department.serverId }
                        .forEach {
                            departmentIds.removeAll { a -> a == it || a == userBridge.departmentKey }
                        }
                }
            }
        }

        _checkedDepartmentIds.emit(departmentIds)
    }

    override fun onToggleDepartment(department: OrganizationDepartmentWithMetaData) {
        coroutineScope.launch(Dispatchers.IO) {
            // Only the repository is changed; no reload is started from here.
            repository.toggle(department)
        }
    }

    override fun onContactSelected(
        member: OrganizationUser,
        item: OrganizationDepartmentWithMetaData
    ) {
        // The member and item arguments are not passed to the launched block.
        coroutineScope.launch(block = DefaultOrganizationChartPickerComponentOnContactSelectedClosure())
    }

    override fun matchEmptyDepartment(it: OrganizationUserBridge, mode: OrganizationChartMode): Boolean =
        it.members.isEmpty() && it.department.members.isEmpty() && it.departmentMatches

    override fun refreshOrganizationChart() {
        coroutineScope.launch {
            // The dialog is shown before resync, and finally resets it to Done even when resync
            // throws or the coroutine is cancelled.
            _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))

            try {
                val status = manager.resync()

                // When the sync does not succeed, the current list stays as it is.
                if (status == OrganizationSyncStatus.Success) {
                    loadItems(_mode.value)
                }
            } finally {
                _progressDialog.value = ProgressDialogState.Done
            }
        }
    }

    override fun collapseAll() {
        coroutineScope.launch {
            repository.collapseAll()
            // Reload so the view reflects the new expansion state.
            loadItems(_mode.value)
        }
    }

    override fun expandAll() {
        coroutineScope.launch {
            repository.expandAll()
            loadItems(_mode.value)
        }
    }

    /**
     * Appends only new emails and skips the check-change callback. It emits once, then syncs
     * departments email by email against that updated list.
     */
    override fun addCheckedItem(emails: List<String>) {
        coroutineScope.launch {
            val old = _checkedItems.value.toMutableList()

            emails.forEach {
                if (!old.contains(it)) {
                    old.add(it)
                }
            }

            _checkedItems.emit(old)

            emails.forEach {
                syncCheckedDepartments(true, it)
            }
        }
    }

    override fun removeCheckedItem(emails: List<String>) {
        coroutineScope.launch {
            _checkedItems.emit(_checkedItems.value.filter { !emails.contains(it) })

            emails.forEach {
                syncCheckedDepartments(false, it)
            }
        }
    }

    override fun updateDisabledCheckEmails(emails: List<String>) {
        coroutineScope.launch {
            // The cache is cleared first so later isDisabledCheckBox calls recompute against the
            // new list.
            disabledCheckBoxCache.clear()
            _disabledCheckEmails.emit(emails)
        }
    }

    /**
     * Memoized per departmentKey. For example, disabled [x] and department emails [x, y] give
     * true, and the answer stays cached until the next updateDisabledCheckEmails.
     */
    override suspend fun isDisabledCheckBox(userBridge: OrganizationUserBridge): Boolean {
        val serverId = userBridge.departmentKey

        if (!disabledCheckBoxCache.containsKey(serverId)) {
            withContext(Dispatchers.IO) {
                val emails = (repository.findUserByDepartment(userBridge.department.fullName) + userBridge).flatMap { user ->
                    user.getMemberEmails()
                }
                disabledCheckBoxCache[serverId] = emails.any { disabledCheckEmails.value.contains(it) }
            }
        }

        return disabledCheckBoxCache[serverId] ?: false
    }
}
