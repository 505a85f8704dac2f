/*
 * Drives an organization chart screen. It holds the chart rows, the selected contact, the mode and
 * the loading and empty flags as state flows, and it reports each selection to the parent through
 * onSelectionChanged. On creation it shows the stored chart, syncs, reloads and selects the first
 * member. After that it reloads on every repository organization change and runs a search action
 * on every search state emission. loadItems is the path that replaces rows, mode and isLoading,
 * and onContactSelected(OrganizationItem?) is the path that publishes a selection.
 */
package so.rework.app.ui.screens.contacts.list.organization

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.OrganizationChartMode
import com.rework.foundation.model.organizationchart.OrganizationDepartmentWithMetaData
import com.rework.foundation.model.organizationchart.OrganizationSyncStatus
import com.rework.foundation.model.organizationchart.OrganizationUser
import com.rework.foundation.model.organizationchart.OrganizationUserBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.CompanyContactsPaneComponent
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.list.ContactDetailConfig
import so.rework.app.ui.screens.contacts.toolbar.ContactToolbarComponent
import so.rework.app.ui.screens.contacts.toolbar.DefaultContactToolbarComponent
import so.rework.app.ui.windows.AppRouter

/**
 * toolbarComponent defaults to a toolbar built from the same context, parent, account, router and
 * folder that this component receives.
 */
class DefaultOrganizationChartComponent(
    componentContext: ComponentContext,
    val parentComponent: CompanyContactsPaneComponent,
    account: Account,
    folder: CompanyContactFolderWithLabel,
    appRouter: AppRouter,
    mode: OrganizationChartMode = OrganizationChartMode.Browse,
    private val searchState: StateFlow<SearchState.ContactSearchState>,
    override val toolbarComponent: ContactToolbarComponent = DefaultContactToolbarComponent(
        componentContext,
        parentComponent,
        account,
        appRouter,
        folder
    ),
    val onSelectionChanged: (ContactDetailConfig?) -> Unit
) : BaseComponent(componentContext), OrganizationChartComponent {

    private val repository = ServiceLocator.organizationRepository
    private val manager = ServiceLocator.organizationChartController

    /**
     * Declared internal, unlike most of the state here, so code in the same module can write the
     * rows directly.
     */
    internal val _viewContactList = MutableStateFlow<List<OrganizationUserBridge>>(emptyList())
    override val viewContactList = _viewContactList.asStateFlow()

    private val _currentAccount = MutableStateFlow(account)
    override val currentAccount = _currentAccount.asStateFlow()

    internal val _currentFolder = MutableStateFlow(folder)
    override val currentFolder = _currentFolder.asStateFlow()

    private val _mode = MutableStateFlow(mode)
    override val mode = _mode.asStateFlow()

    /**
     * Starts true and is cleared by loadItems, except when the initial load returns nothing, or by
     * the sync-failure branch in init.
     */
    private val _isLoading = MutableStateFlow(true)
    override val isLoading = _isLoading.asStateFlow()

    /**
     * showEmptyView and hasContacts both start true; after any showEmptyView call they are always
     * opposites.
     */
    private val _showEmptyView = MutableStateFlow(true)
    override val showEmptyView = _showEmptyView.asStateFlow()

    private val _hasContacts = MutableStateFlow(true)
    override val hasContacts = _hasContacts.asStateFlow()

    internal val _currentContact = MutableStateFlow<OrganizationItem?>(null)
    override val currentContact = _currentContact.asStateFlow()

    protected val _movingDialog = MutableStateFlow<ProgressDialogState>(ProgressDialogState.Done)
    override val movingDialog = _movingDialog.asStateFlow()

    /**
     * Has no replay, so the refresh start and end signals reach only collectors that are active at
     * that moment.
     */
    private val _loading = MutableSharedFlow<Boolean>()
    val loading = _loading.asSharedFlow()

    init {
        coroutineScope.launch(Dispatchers.IO) {
            // show the stored chart first, then sync and reload it
            loadItems(mode = _mode.value, initLoad = true)

            // Set when a contact is already chosen from the stored rows, so the post-sync step
            // does not reset the user's view to the first item again.
            var synced = false

            if (viewContactList.value.isNotEmpty()) {
                val firstItem = findFirstItems(viewContactList.value)
                if (firstItem != null) {
                    _currentContact.emit(firstItem)
                    onContactSelected(firstItem)
                    synced = true
                }
            }

            val syncStatus = manager.syncItems()
            // On a failed sync the stored rows stay on screen, but isLoading must be cleared here
            // because an empty initial load left it true.
            if (syncStatus != OrganizationSyncStatus.Success) {
                _isLoading.emit(false)
                return@launch
            }

            loadItems(mode = _mode.value)

            if (synced || viewContactList.value.isEmpty()) {
                return@launch
            }

            val firstItem = findFirstItems(viewContactList.value) ?: return@launch

            _currentContact.emit(firstItem)

            onContactSelected(firstItem)
        }

        coroutineScope.launch {
            repository.organizationChange.collect {
                // If nothing is selected, the chart is only reloaded and no selection is made.
                val currentContact = currentContact.value

                loadItems(mode = _mode.value)

                if (currentContact == null) {
                    return@collect
                }

                // keep the selected contact if it is still in the chart, otherwise fall back to the first one
                val contact = viewContactList.value.firstNotNullOfOrNull { bridge ->
                    bridge.members.find { user -> user.id == currentContact.user.userId }?.let {
                        OrganizationItem(it, bridge.department, folder = currentFolder.value)
                    }
                } ?: findFirstItems(viewContactList.value)

                // contact is null when no row has any member left, which sends a null config and
                // clears the selection.
                onContactSelected(contact)
            }
        }

        coroutineScope.launch {
            searchState.collect { data ->
                val keyword = data.query.orEmpty().takeIf {
                    // A blank query becomes null, so the search action receives either a real
                    // keyword or nothing.
                    it.isNotEmpty()
                }

                withContext(Dispatchers.IO) {
                    SearchQueryAction(keyword, this@DefaultOrganizationChartComponent)()
                }

                // Runs after the IO-bound action returns, so the empty view reflects the rows that
                // the search produced.
                showEmptyView(viewContactList.value.isEmpty())
            }
        }
    }

    override fun onToggleDepartment(department: OrganizationDepartmentWithMetaData) {
        coroutineScope.launch {
            repository.toggle(department)
        }
    }

    override fun onContactSelected(
        member: OrganizationUser,
        department: OrganizationDepartmentWithMetaData
    ) {
        coroutineScope.launch {
            OnContactSelectedAction(member, department, this@DefaultOrganizationChartComponent)()
        }
    }

    override fun searchQuery(keyword: String?) {
        coroutineScope.launch(Dispatchers.IO) {
            SearchQueryAction(keyword, this@DefaultOrganizationChartComponent)()
        }
    }

    internal fun searchQuery(query: String, force: Boolean) {
        // Without force it acts only in Query mode; for example, searchQuery("x", false) in Browse
        // mode returns without loading anything.
        if (!force && mode.value !is OrganizationChartMode.Query) {
            return
        }
        coroutineScope.launch {
            loadItems(OrganizationChartMode.Query(query))
            showEmptyView(viewContactList.value.isEmpty())

            if (viewContactList.value.isEmpty()) {
                return@launch
            }

            val firstItem = findFirstItems(viewContactList.value)

            // firstItem can be null when rows exist but none has members; onContactSelected then
            // clears the selection.
            _currentContact.emit(firstItem)

            onContactSelected(firstItem)
        }
    }

    internal fun findFirstItems(list: List<OrganizationUserBridge>): OrganizationItem? {
        // Skips rows without members: for [A with no members, B with u1 and u2] it returns an item
        // for u1 in B's department with the current folder.
        val match = list.firstOrNull { it.members.isNotEmpty() } ?: return null

        val first = match.members.first()

        return OrganizationItem(
            user = first,
            department = match.department,
            folder = currentFolder.value
        )
    }

    internal suspend fun loadItems(
        mode: OrganizationChartMode,
        initLoad: Boolean = false
    ) = withContext(Dispatchers.IO) {
        val list = repository.organizationList(mode)
        // The mode is switched to the requested one only after the fetch, so it never runs ahead
        // of the rows it describes.
        _mode.emit(mode)
        // The spinner stays on only for an empty first load, because a sync is still pending that
        // may fill the chart.
        val loading = list.isEmpty() && initLoad
        _viewContactList.emit(list)
        _isLoading.emit(loading)
    }

    internal suspend fun onContactSelected(contact: OrganizationItem?) {
        val config = if (contact != null) {
            ContactDetailConfig(
                currentAccount.value,
                currentFolder.value,
                EntryMode.OrganizationContact,
                contact.toContact(currentAccount.value?.id ?: -1L)
            )
        } else {
            null
        }
        // The parent is notified before currentContact changes, so collectors of currentContact
        // see a selection that the parent already knows about.
        onSelectionChanged(config)
        _currentContact.emit(contact)
    }

    override fun matchEmptyDepartment(it: OrganizationUserBridge, mode: OrganizationChartMode): Boolean {
        // A department counts as empty only when it has no listed members and its own member list
        // is empty; it is also matched only when departmentMatches is set.
        val emptyDepartment = it.members.isEmpty() && it.department.members.isEmpty()
        return emptyDepartment && it.departmentMatches
    }

    override fun refreshOrganizationChart() {
        coroutineScope.launch {
            _loading.emit(true)
            try {
                // Rows are reloaded only after a successful resync; any other status leaves the
                // current rows as they are.
                val status = manager.resync()
                if (status == OrganizationSyncStatus.Success) {
                    loadItems(_mode.value)
                }
            } finally {
                _loading.emit(false)
            }
        }
    }

    override fun collapseAll() {
        coroutineScope.launch {
            // The expansion state is changed in the repository first, and then the rows are
            // reloaded so the chart shows it.
            repository.collapseAll()
            loadItems(_mode.value)
        }
    }

    override fun expandAll() {
        coroutineScope.launch {
            repository.expandAll()
            loadItems(_mode.value)
        }
    }

    override fun showEmptyView(show: Boolean) {
        // Assigned directly rather than emitted, so this can be called outside a coroutine.
        _showEmptyView.value = show
        _hasContacts.value = !show
    }
}
