/*
 * Backs a list of shared customer contacts for one account and folder. It exposes read-only state
 * flows for the UI, such as paged contacts, counts, dialogs and edit permission, and passes row
 * actions on to a toolbar component that holds the checked items. At construction it subscribes to
 * contact refresh events, loads the accounts a contact can be moved to, and then loads the paged
 * folder list. It also watches its own search keyword and the parent pane's folder. The normal
 * list and the search list land in separate paging flows, and `_dataMode` decides which one
 * `reloadContactList` reloads.
 */
package so.rework.app.ui.screens.contacts.list.customer

import com.ninefolders.hd3.data.model.mapper.toContact

import androidx.paging.PagingData
import androidx.paging.cachedIn

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.move_to_personal_contact

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.contact.CustomerContactError
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.model.workspace.WorkspaceRole
import com.ninefolders.hd3.domain.repository.AccountRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.SelectionType
import so.rework.app.ui.model.ToggleState
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.CompanyContactsPaneComponent
import so.rework.app.ui.screens.contacts.ContactLoader
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.list.ContactDetailConfig
import so.rework.app.ui.screens.contacts.list.customer.repository.CustomerContactSourceImpl
import so.rework.app.ui.screens.contacts.list.customer.repository.CustomerDataRepository
import so.rework.app.ui.screens.contacts.list.customer.repository.CustomerDataRepositoryImpl
import so.rework.app.ui.screens.contacts.toolbar.ContactToolbarComponent
import so.rework.app.ui.screens.contacts.toolbar.DefaultContactToolbarComponent
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter

/**
 * Several members cast `folder` to `CompanyContactFolderWithLabel` without a check, so any other
 * `NavigationFolder` type makes those casts throw `ClassCastException`.
 */
class DefaultCustomerContactListComponent(
    componentContext: ComponentContext,
    val parentComponent: CompanyContactsPaneComponent,
    val account: Account,
    val folder: NavigationFolder,
    private val appRouter: AppRouter,
    internal val searchState: StateFlow<SearchState.ContactSearchState>,
    val onSelectionChanged: (ContactDetailConfig) -> Unit,
) : BaseComponent(componentContext), CustomerContactListComponent {

    /**
     * All row actions in this class go through this toolbar, including favorite, restore,
     * duplicate, delete, edit and selection updates. The toolbar also owns `checkedItemList` and
     * `isCheckMode`.
     */
    override val toolbarComponent: ContactToolbarComponent = DefaultContactToolbarComponent(
        componentContext,
        parentComponent,
        account = account,
        appRouter = appRouter,
        folder = folder,
    )

    private val _currentAccount = MutableStateFlow(account)
    override val currentAccount: StateFlow<Account> = _currentAccount.asStateFlow()

    /**
     * This is an unchecked cast done at construction, so a folder of another type fails as soon as
     * the component is built.
     */
    internal val _currentFolder = MutableStateFlow(folder as CompanyContactFolderWithLabel)
    override val currentFolder: StateFlow<CompanyContactFolderWithLabel> =
        _currentFolder.asStateFlow()

    /**
     * `reloadContactList` reloads the folder list only in `NORMAL`; in every other mode it reruns
     * the search instead.
     */
    internal val _dataMode = MutableStateFlow(DataMode.NORMAL)
    override val dataMode: StateFlow<DataMode> = _dataMode.asStateFlow()

    /**
     * Starts as null and is set by `searchQuery`. The init block collects it with `collectLatest`,
     * so a new keyword cancels handling of the one before it.
     */
    private val _searchKeyword = MutableStateFlow<String?>(null)
    val searchKeyword: StateFlow<String?> = _searchKeyword.asStateFlow()

    /**
     * Set on each `loadCustomerContactList`. While it is false, `onEditContact` does nothing.
     */
    private val _sharedContactEditable = MutableStateFlow(true)
    override val sharedContactEditable: StateFlow<Boolean> = _sharedContactEditable.asStateFlow()

    /**
     * A `MutableSharedFlow` with no replay drops an emitted error if nobody is collecting at that
     * moment.
     */
    private val _customerContactErrorDialog = MutableSharedFlow<CustomerContactError>()
    override val customerContactErrorDialog: SharedFlow<CustomerContactError> =
        _customerContactErrorDialog.asSharedFlow()

    private val _showDeleteDialog = MutableStateFlow<Boolean>(false)
    override val showDeleteDialog: StateFlow<Boolean> = _showDeleteDialog.asStateFlow()

    /**
     * Becomes true once `processFirstItem` has auto-selected a contact and returns to false in
     * `processEmptyDetails`. This means a contact is auto-selected only once until the list goes
     * empty again.
     */
    internal var showSelectedItem = false

    /**
     * `clearRefreshState` sets this back to `NONE`. `reloadContactList` reads a state of `ADD` as
     * the `isAddItem` flag for search.
     */
    internal val _refreshState = MutableStateFlow(ListRefreshState(EventNotification.RefreshState.NONE))
    override val refreshState: StateFlow<ListRefreshState> = _refreshState.asStateFlow()

    private val _listCount = MutableStateFlow(0)
    override val listCount: StateFlow<Int> = _listCount.asStateFlow()

    /**
     * In the init block this is seeded from the folder's own count.
     */
    internal val _folderCount = MutableStateFlow(0)
    override val folderCount: StateFlow<Int> = _folderCount.asStateFlow()

    /**
     * The `customerDataRepository` getter creates this on first use and keeps it. Its folder and
     * account therefore stay fixed for the component's lifetime.
     */
    private var customerDataRepositoryInstance: CustomerDataRepository? = null

    /**
     * Holds the coroutine running the current `loadCustomerContactList`, so that the next load can
     * cancel the previous endless collection.
     */
    private var loadListJob: Job? = null

    internal val _pagingData = MutableStateFlow<PagingData<Contact>>(PagingData.empty())
    internal val _searchPagingData = MutableStateFlow<PagingData<Contact>>(PagingData.empty())

    override val pagingData: Flow<PagingData<Contact>>
        get() = _pagingData

    override val searchPagingData: Flow<PagingData<Contact>>
        get() = _searchPagingData

    /**
     * `processFirstItem` clears this after it handles the first item.
     */
    internal val _goFirstItem = MutableStateFlow<Boolean>(false)
    override var goFirstItem: StateFlow<Boolean> = _goFirstItem.asStateFlow()
    private val _hasContacts = MutableStateFlow(true)
    override val hasContacts: StateFlow<Boolean> = _hasContacts.asStateFlow()

    /**
     * Cleared whenever the folder list or the search list is loaded again.
     */
    override val deletedItemList = HashSet<String>()

    /**
     * Set to `Loading` while a contact is moved to personal contacts. Every exit path of that move
     * sets it back to `Done`.
     */
    protected val _movingDialog = MutableStateFlow<ProgressDialogState>(ProgressDialogState.Done)
    override val movingDialog: StateFlow<ProgressDialogState> = _movingDialog.asStateFlow()

    private val _moveableAccountList = MutableStateFlow<List<AccountEntity>>(emptyList())
    override val moveableAccountList: StateFlow<List<AccountEntity>> =
        _moveableAccountList.asStateFlow()

    internal val _isMultiSelectMode = MutableStateFlow<ToggleState>(ToggleState.Off)
    override fun isMultiSelectMode(): StateFlow<ToggleState> = _isMultiSelectMode.asStateFlow()

    /**
     * Does the load, convert, save and delete steps of moving a customer contact to personal
     * contacts.
     */
    private val contactLoader = ContactLoader()

    private val accountRepository: AccountRepository = ServiceLocator.accountRepository

    private val mailboxRepository = ServiceLocator.mailboxRepository

    /**
     * The refresh subscription is set up before any load starts. The move targets load before the
     * list in the same coroutine. That list collection only ends when it is cancelled, so nothing
     * placed after it in that coroutine would run.
     */
    init {
        watchAppChange()
        coroutineScope.launch {
            loadMoveableAccountList()
            loadCustomerContactList(true)
        }
        coroutineScope.launch {
            _searchKeyword.collectLatest(DefaultCustomerContactListComponentClosure1x2x1(this@DefaultCustomerContactListComponent))
        }
        coroutineScope.launch {
            parentComponent.currentFolder.collect(
                FolderCollector(
                    this@DefaultCustomerContactListComponent
                )
            )
        }

        // The folder count is seeded only when the folder carries a label. Otherwise it stays 0.
        if (folder is CompanyContactFolderWithLabel) {
            _folderCount.value = folder.count
        }
    }

    /**
     * Remembers the row the user last checked or unchecked.
     */
    internal var lastUserSelectContact: Contact? = null

    /**
     * Contacts without a server id are ignored. The method builds an edited copy of the toolbar's
     * checked list and hands it back, and the `contains` checks stop the same contact from being
     * added twice.
     */
    override fun updateCheckState(checked: Boolean, contact: Contact) {
        if (contact.serverId == null) {
            return
        }
        coroutineScope.launch {
            lastUserSelectContact = contact

            val items = toolbarComponent.checkedItemList.value.toMutableList()
            if (checked) {
                if (!items.contains(contact))
                    items.add(contact)
            } else {
                if (items.contains(contact)) {
                    items.remove(contact)
                }
            }
            toolbarComponent.updateMultiSelection(items)
        }
    }

    /**
     * Reads the checked count at the time the coroutine runs, not at the time of the call.
     */
    override fun updateMultiSelectModeStateFromCheckedList(totalLoadedItems: Int) {
        coroutineScope.launch {
            val checkedCount = toolbarComponent.checkedItemList.value.size
            updateMultiSelectModeState(checkedCount, totalLoadedItems)
        }
    }

    /**
     * The launch means this returns before the state is updated. `totalLoadedItems` defaults to 0.
     */
    internal fun updateMultiSelectModeState(checkedCount: Int, totalLoadedItems: Int = 0) {
        coroutineScope.launch {
            DefaultCustomerContactListComponentUpdateMultiSelectModeStateClosure(checkedCount, this@DefaultCustomerContactListComponent, totalLoadedItems).invoke(this)
        }
    }

    override fun setAllSelected(isAll: Boolean) {
        coroutineScope.launch {
            DefaultCustomerContactListComponentSetAllSelectedClosure(isAll, this@DefaultCustomerContactListComponent).invoke(this)
        }
    }

    override fun setAllSelected(currentItems: List<Contact>) {
        coroutineScope.launch {
            DefaultCustomerContactListComponentSetAllSelectedClosure2(currentItems, this@DefaultCustomerContactListComponent).invoke(this)
        }
    }

    override fun onMultiSelection(index: Int, contact: Contact, type: SelectionType, allContacts: List<Contact>) {
        coroutineScope.launch {
            DefaultCustomerContactListComponentOnMultiSelectionClosure(type, this@DefaultCustomerContactListComponent, allContacts, index, contact).invoke(this)
        }
    }

    override fun clearRefreshState() {
        _refreshState.value = ListRefreshState(EventNotification.RefreshState.NONE)
    }

    /**
     * In check mode, a favorite action on a checked row applies to every checked row. For example,
     * with three rows checked, starring one of them sends all three to `onFavoriteBulk`. A row
     * that is not checked is handled alone.
     */
    override fun onFavorite(contact: Contact, favorite: Boolean) {
        if (toolbarComponent.isCheckMode.value) {
            if (toolbarComponent.checkedItemList.value.contains(contact)) {
                toolbarComponent.onFavoriteBulk(toolbarComponent.checkedItemList.value, favorite)
            } else {
                toolbarComponent.onFavorite(contact, favorite)
            }
        } else {
            toolbarComponent.onFavorite(contact, favorite)
        }
    }

    /**
     * Follows the same rule as favorites: restoring a checked row restores all checked rows, and
     * any other row is restored alone.
     */
    override fun onRecovery(contact: Contact) {
        if (toolbarComponent.isCheckMode.value) {
            if (toolbarComponent.checkedItemList.value.contains(contact)) {
                toolbarComponent.restoreContactBulk(toolbarComponent.checkedItemList.value)
            } else {
                toolbarComponent.restoreContact(contact)
            }
        } else {
            toolbarComponent.restoreContact(contact)
        }
    }

    override fun onDuplicate(contact: Contact) {
        toolbarComponent.duplicateContact(contact)
    }

    override fun onMoveToPersonalContacts(contact: Contact, position: Int, accountEmail: String?) {
        // Runs on the IO dispatcher because the move reads repositories and saves contact data.
        coroutineScope.launch(Dispatchers.IO) {
            moveToPersonalContacts(contact, position, accountEmail)
        }
    }

    private suspend fun moveToPersonalContacts(contact: Contact, position: Int, accountEmail: String?) {
        val state = getString(Res.string.move_to_personal_contact)
        _movingDialog.emit(ProgressDialogState.Loading(state))
        val accounts = accountRepository.getAccounts()
        // First account with a contacts mailbox, restricted to the given address when one is passed
        val account = accounts?.find {
            // This lookup runs for every account tested, even one whose address then fails the
            // email match.
            val syncLink = mailboxRepository.hasMailboxByMailboxKind(it, 3)
            if (accountEmail == null || it.emailAddress == accountEmail) {
                syncLink
            } else {
                false
            }
        }
        if (account != null) {
            // When the account has no mailbox reference of this kind, it falls back to the
            // syncable folders of the same kind.
            val mailboxes = mailboxRepository.getMailboxReference(account.id, 3) ?:
                mailboxRepository.getSyncableFolders(3)

            // Prefers a mailbox that syncs and is editable, where a null permission counts as
            // editable. Failing that, it takes the first mailbox; an empty list leads to the early
            // return below.
            val firstMailbox = mailboxes.find {
                it.syncInterval > 0 && it.permission?.isEditable ?: true
            } ?: mailboxes.firstOrNull()

            if (firstMailbox == null) {
                _movingDialog.emit(ProgressDialogState.Done)
                return
            }

            val customerContactEntity = contactLoader.loadCustomerContact(contact)
            if (customerContactEntity == null) {
                _movingDialog.emit(ProgressDialogState.Done)
                return
            }
            val personalContactEntity = contactLoader.convertCustomerContactToPersonalContact(customerContactEntity)
            if (personalContactEntity == null) {
                _movingDialog.emit(ProgressDialogState.Done)
                return
            }
            // The identity fields are reset so the save creates a new personal record in the
            // chosen account and mailbox instead of reusing the customer contact's ids.
            personalContactEntity.id = -1
            personalContactEntity.accountId = account.id
            personalContactEntity.mailboxId = firstMailbox.id
            personalContactEntity.serverId = null
            personalContactEntity.contactType = ContactType.PersonalContact

            val isSaved = contactLoader.savePersonalContact(personalContactEntity)
            if (!isSaved) {
                _movingDialog.emit(ProgressDialogState.Done)
                return
            }
            // The customer contact is deleted only after the save succeeds, so a failed save
            // leaves the original in place.
            contactLoader.deleteCustomerContact(contact, position)
            _movingDialog.emit(ProgressDialogState.Done)
        } else {
            LogTimber.tag(TAG).w("account is null")
            _movingDialog.emit(ProgressDialogState.Done)
        }
    }

    /**
     * Uses the same check-mode rule as favorites: deleting a checked row opens the multi-delete
     * dialog for all checked rows.
     */
    override fun onDelete(contact: Contact) {
        if (toolbarComponent.isCheckMode.value) {
            if (toolbarComponent.checkedItemList.value.contains(contact)) {
                toolbarComponent.showDeleteMultiContactDialog(toolbarComponent.checkedItemList.value)
            } else {
                toolbarComponent.showDeleteContactDialog(contact)
            }
        } else {
            toolbarComponent.showDeleteContactDialog(contact)
        }
    }

    /**
     * A null or non-numeric server id gives false without any lookup. For example, "42" looks up
     * user 42, while "abc" returns false.
     */
    override suspend fun isFavoriteItem(serverId: String?): Boolean {
        return withContext(Dispatchers.IO) {
            val id = serverId?.toLongOrNull() ?: return@withContext false
            ServiceLocator.createCustomerContactManagerBridge().getUser(id)?.toContact()?.favorites == true
        }
    }

    /**
     * Context menu actions are hidden only in the deleted folder.
     */
    override val isShowContentMenu: Boolean get() {
        val folder = folder as CompanyContactFolderWithLabel
        return folder.companyContactFolder != CompanyContactFolderItem.DeleteFolder
    }

    override val isFavoriteFolder: Boolean get() {
        val folder = folder as CompanyContactFolderWithLabel
        return folder.companyContactFolder == CompanyContactFolderItem.Favorite
    }

    /**
     * An admin role always makes shared contacts editable. Otherwise the provision setting
     * decides, and a missing provision counts as editable.
     */
    internal suspend fun loadCustomerContactList(goFirstPosition: Boolean = false) = withContext(Dispatchers.IO) {
        val provision = ServiceLocator.workspaceRepository.provision
        var isEditable = provision?.sharedContactsEditableByUser ?: true

        if (ServiceLocator.workspaceRepository.workspaceRole == WorkspaceRole.Admin) {
            isEditable = true
        }
        _sharedContactEditable.emit(isEditable)
        // Cancels the previous list collection and records this coroutine's job in its place.
        // `cachedIn(this)` ties the paging cache to this call, and the final `collect` suspends
        // until the job is cancelled.
        loadListJob?.cancel()
        loadListJob = coroutineContext[Job]
        deletedItemList.clear()
        customerDataRepository.getCustomerContacts()
            .distinctUntilChanged()
            .cachedIn(this).collect(
                PagingDataCollector(this@DefaultCustomerContactListComponent, goFirstPosition)
            )
    }

    /**
     * Only accounts that support contacts can be move targets. A null account list gives an empty
     * list.
     */
    private suspend fun loadMoveableAccountList() = withContext(Dispatchers.IO) {
        val allAccountList = accountRepository.getAccounts()
        val navDrawerEntities =
            allAccountList?.filter { it.isSupportContacts } ?: emptyList()
        _moveableAccountList.emit(navDrawerEntities)
    }

    /**
     * Unlike the folder list, the paging cache here is tied to the component's own scope. Each
     * page snapshot is pushed into `_searchPagingData`.
     */
    internal suspend fun loadSearchCustomerContactList(keyword: String?, folder: NavigationFolder?, isAddItem: Boolean = false) {
        deletedItemList.clear()
        customerDataRepository.searchCustomerContacts(
            keyword,
            folder as CompanyContactFolderWithLabel?
        )
            .distinctUntilChanged().cachedIn(coroutineScope)
            .collect { _searchPagingData.emit(it) }
    }

    /**
     * This is lazy initialisation; the `!!` holds because the branch above has just set the field.
     */
    private val customerDataRepository: CustomerDataRepository
        get() {
            if (customerDataRepositoryInstance == null) {
                customerDataRepositoryInstance = createCustomerRepository()
            }
            return customerDataRepositoryInstance!!
        }

    private fun watchAppChange() {
        // Each refresh event starts its own IO coroutine, so several events can be handled at the
        // same time.
        subscribe<EventNotification.RefreshContact>(coroutineScope, singleDispatcher) { event ->
            coroutineScope.launch(Dispatchers.IO) {
                DefaultCustomerContactListComponentWatchAppChangeClosure1x1(this@DefaultCustomerContactListComponent, event).invoke(this)
            }
        }
    }

    /**
     * A null keyword is passed to the search as an empty string.
     */
    override fun reloadContactList() {
        coroutineScope.launch(Dispatchers.IO) {
            if (_dataMode.value == DataMode.NORMAL) {
                loadCustomerContactList(true)
            } else {
                loadSearchCustomerContactList(
                    _searchKeyword.value.orEmpty(),
                    searchState.value?.searchFolder,
                    isAddItem = _refreshState.value.state == EventNotification.RefreshState.ADD
                )
            }
        }
    }

    /**
     * `hasContacts` is derived from the count, so a count of 0 marks the list as empty.
     */
    override fun showListCount(count: Int) {
        _listCount.value = count
        _hasContacts.value = _listCount.value > 0
    }

    /**
     * The source is built from the constructor's folder type, folder and account id, so later
     * folder changes do not reach it.
     */
    private fun createCustomerRepository(): CustomerDataRepository {
        val customerContactSource = CustomerContactSourceImpl(
            (folder as CompanyContactFolderWithLabel).type,
            folder,
            this.account.id
        )
        return CustomerDataRepositoryImpl(customerContactSource)
    }

    internal fun setDataMode(mode: DataMode) {
        _dataMode.value = mode
    }

    /**
     * Only the first call after a reset selects the contact. Every call clears `goFirstItem`.
     */
    override fun processFirstItem(contact: Contact?, index: Int) {
        coroutineScope.launch {
            if (!showSelectedItem) {
                onCustomerContactSelected(contact, index, null)
                showSelectedItem = true
            }
            _goFirstItem.emit(false)
        }
    }

    /**
     * Runs on the Main dispatcher. It clears the detail pane with a null contact and index -1 and
     * allows the next first item to be auto-selected.
     */
    override fun processEmptyDetails() {
        coroutineScope.launch(Dispatchers.Main) {
            onCustomerContactSelected(null, -1, null)
            showSelectedItem = false
        }
    }

    companion object {
        const val TAG = "SharedContacts"

    }

    /**
     * Only the keyword is used. The collector started in the init block reacts to it.
     */
    override fun searchQuery(folder: CompanyContactFolderWithLabel, keyword: String?) {
        coroutineScope.launch(Dispatchers.IO) {
            _searchKeyword.emit(keyword)
        }
    }

    override fun onContactSelected(contact: Contact, index: Int, previousContact: Contact?) {
        coroutineScope.launch {
            onCustomerContactSelected(contact, index, previousContact)
        }
    }

    override fun onEditContact(contact: Contact) {
        if (!_sharedContactEditable.value) {
            return
        }

        toolbarComponent.editContact(contact)
    }

    /**
     * The detail config uses the current account and the constructor's folder. A non-null contact
     * becomes the toolbar's single selection with its row index, and null clears that selection.
     */
    private suspend fun onCustomerContactSelected(contact: Contact?, index: Int, previousContact: Contact?) {
        val selectedAccount = _currentAccount.value
        onSelectionChanged(
            ContactDetailConfig(
                selectedAccount,
                folder,
                EntryMode.CustomerContact,
                contact
            )
        )
        if (contact != null) {
            toolbarComponent.updateSingleSelection(
                CustomerItem(
                    contact = contact,
                    folder = folder as CompanyContactFolderWithLabel,
                    index = index
                )
            )
        } else {
            toolbarComponent.updateSingleSelection(null)
        }
    }
}
