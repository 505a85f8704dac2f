/*
 * Drives the contacts pane: it keeps the account, selected folder, tab, folder lists and category
 * labels in state flows, and runs a Decompose three-panel layout with a drawer as main, a contact
 * list as details and a contact detail as extra. On creation it loads the workspace account,
 * builds the company and personal folder lists, refreshes categories and requests sync. Account
 * and folder-list events repeat that load, and sync events queue debounced reloads. Selecting a
 * folder goes through changeFolder or changeFolderAndSearch. Both call updateFolder, update the
 * delegated search state and point the details panel at a list config from
 * createContactListConfig. Each list component built by listComponent receives its own view of
 * that search state.
 */
package so.rework.app.ui.screens.contacts

import kotlinx.coroutines.flow.filterNotNull

import kotlinx.coroutines.flow.SharingStarted

import kotlinx.coroutines.flow.stateIn

import kotlinx.coroutines.flow.map

import android.util.Log

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ai_contacts
import app.rendavan.desktop.desktop.generated.resources.category
import app.rendavan.desktop.desktop.generated.resources.my_favorites
import app.rendavan.desktop.desktop.generated.resources.nav_ai_contacts
import app.rendavan.desktop.desktop.generated.resources.nav_my_favorites
import app.rendavan.desktop.desktop.generated.resources.nav_organization
import app.rendavan.desktop.desktop.generated.resources.nav_recycle_bin
import app.rendavan.desktop.desktop.generated.resources.nav_shared_contacts
import app.rendavan.desktop.desktop.generated.resources.organization_chart_title
import app.rendavan.desktop.desktop.generated.resources.recycle_bin
import app.rendavan.desktop.desktop.generated.resources.shared_contacts
import app.rendavan.desktop.desktop.generated.resources.shared_contacts_all

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.panels.ChildPanels
import com.arkivanov.decompose.router.panels.Panels
import com.arkivanov.decompose.router.panels.PanelsNavigation
import com.arkivanov.decompose.router.panels.childPanels
import com.arkivanov.decompose.router.panels.navigate
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.value.Value

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.notNull
import com.badoo.reaktive.subject.behavior.BehaviorSubject

import com.ninefolders.hd3.domain.interactor.interactors.UpdateFolderSyncOption
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.VirtualMailbox
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import com.ninefolders.hd3.domain.repository.CustomerContactCategoryRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.SyncStateRepository
import com.ninefolders.hd3.domain.repository.WorkspaceRepository

import java.time.LocalDate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.model.contacts.ContactAccountFolder
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.base.DefaultAppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.screens.contacts.details.ContactDetailComponent
import so.rework.app.ui.screens.contacts.details.DefaultContactDetailComponent
import so.rework.app.ui.screens.contacts.drawer.CustomerContactLabelState
import so.rework.app.ui.screens.contacts.drawer.DefaultNavigationCompanyDrawerComponent
import so.rework.app.ui.screens.contacts.list.ContactDetailConfig
import so.rework.app.ui.screens.contacts.list.ContactListComponent
import so.rework.app.ui.screens.contacts.list.ContactListConfig
import so.rework.app.ui.screens.contacts.list.customer.CustomerContactListComponent
import so.rework.app.ui.screens.contacts.list.customer.DefaultCustomerContactListComponent
import so.rework.app.ui.screens.contacts.list.organization.DefaultOrganizationChartComponent
import so.rework.app.ui.screens.contacts.list.organization.OrganizationChartComponent
import so.rework.app.ui.screens.contacts.list.personal.DefaultPersonalContactListComponent
import so.rework.app.ui.screens.contacts.list.personal.PersonalContactListComponent
import so.rework.app.ui.screens.contacts.toolbar.ContactsTabType
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter

/**
 * Search calls (searchState, updateSearchState) are delegated to searchComponent, so the folder
 * and query logic below reads and writes the same search state the search bar uses.
 */
class DefaultCompanyContactsPaneComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    toastComponent: ToastComponent,
    appPane: AppPane,
    private val searchComponent: DefaultContactSearchComponent = DefaultContactSearchComponent(),
) : DefaultAppPaneComponent(componentContext, appRouter, appPane, toastComponent),
    CompanyContactsPaneComponent,
    SearchComponent<SearchState.ContactSearchState> by searchComponent {

    companion object {
        val TAG = "ContactsPane"
    }

    /**
     * Resolved on first use, which is in accountChanged and defaultCompanyContactsMenuItems, both
     * reached from initAccountAndFolders on an IO coroutine.
     */
    private val workspaceRepository: WorkspaceRepository by lazy {
        ServiceLocator.workspaceRepository
    }
    private val syncStateRepository: SyncStateRepository = ServiceLocator.syncStateRepository

    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository

    /**
     * Stays null until accountChanged finds a workspace account. currentAccount maps null to the
     * unified account and is shared eagerly, so it has a value from the start. changeFolder and
     * setSearchKeyword read this raw flow and do nothing while it is null.
     */
    internal val _currentAccount: MutableStateFlow<Account?> = MutableStateFlow(null)
    override val currentAccount: StateFlow<Account> = _currentAccount
        .map { it ?: Account.unifiedAccount }
        .stateIn(coroutineScope, SharingStarted.Eagerly, Account.unifiedAccount)
    internal val accountRepository: AccountRepository = ServiceLocator.accountRepository

    /**
     * Null until the first folder is chosen. changeFolder compares against it to skip re-selecting
     * the same folder, and initCompanyContactsFolder uses its kind to pick the default company
     * folder.
     */
    internal val _currentFolder: MutableStateFlow<NavigationFolder?> = MutableStateFlow(null)
    override val currentFolder: StateFlow<NavigationFolder?> = _currentFolder.asStateFlow()

    /**
     * False until accountChanged reads the provision's shared-contacts flag. While false,
     * initCompanyContactsFolder builds nothing and initPersonalContactsFolder selects the
     * all-accounts personal folder.
     */
    internal val _useCompanyContacts: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val useCompanyContacts: StateFlow<Boolean> = _useCompanyContacts.asStateFlow()

    internal val _isSyncing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isSyncing: StateFlow<Boolean> = _isSyncing.asStateFlow()

    /**
     * Starts on Company. accountChanged switches it to Personal when shared contacts are off, and
     * changeFolder uses it to decide whether the search state gets a company folder list.
     */
    internal val _currentContactTab: MutableStateFlow<ContactsTabType> =
        MutableStateFlow(ContactsTabType.Company)

    /**
     * Read from preferences once at construction. updatePositionPercentage later writes both the
     * preference and this field.
     */
    override var initialPositionPercentage: Float = preferenceRepository.contactPanePositionPercentage

    internal val _companyContactFolders: MutableStateFlow<List<CompanyContactFolderWithLabel>> =
        MutableStateFlow(emptyList())
    internal val _personalContactFolders: MutableStateFlow<List<ContactAccountFolder>> =
        MutableStateFlow(emptyList())
    /**
     * Remains Loading until the category collector in init emits its first Success. getFolderList
     * adds no labels while it is Loading.
     */
    internal val _labels: MutableStateFlow<CustomerContactLabelState> =
        MutableStateFlow(CustomerContactLabelState.Loading)

    internal val updateFolderSyncOption: UpdateFolderSyncOption by lazy {
        UpdateFolderSyncOption(ServiceLocator.mailboxRepository)
    }

    /**
     * Activated by updateFolder with the same list config that changeFolder sends to the details
     * panel.
     */
    private val listNavigation = SlotNavigation<ContactListConfig>()

    private val repository: CustomerContactCategoryRepository = ServiceLocator.customerContactCategoryRepository

    /**
     * Replaced only when company contacts are enabled. When they are disabled it keeps its last
     * value, and changeFolder still reads it for the company tab.
     */
    internal var contactFolderList: List<CompanyContactFolderWithLabel> =
        mutableListOf()

    private val contactProvider: ContactProviderHelper = ServiceLocator.contactsProvider

    private val mailboxRepository: MailboxRepository = ServiceLocator.mailboxRepository

    // Virtual folder that shows the contacts of all accounts together
    internal val personalAllAccounts = PersonalContactFolder(
        name = "AllAccounts",
        accountKey = -1L,
        mailboxType = 66,
        mailboxId = VirtualMailbox.combinedMailboxIdToLong(66),
        isSync = true,
        color = -1,
        accountEmailAddress = null,
    )

    /**
     * No replay, one buffered slot, and the oldest value is dropped on overflow, so emit never
     * suspends. While the collector is busy, only the newest pending reload request is kept.
     */
    private val _loadPersonalContacts: MutableSharedFlow<RequestReload> =
        MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)

    /**
     * Main panel has no configuration (Unit), details holds the contact list config and extra
     * holds the contact detail config.
     */
    internal val navigation = PanelsNavigation<Unit, ContactListConfig, ContactDetailConfig>()
    /**
     * Starts as null and receives every panel state from onStateChanged. navState filters out the
     * null, so its subscribers see only real panel states.
     */
    private val _navState = BehaviorSubject<Panels<Unit, ContactListConfig, ContactDetailConfig>?>(null)
    private val navState: Observable<Panels<Unit, ContactListConfig, ContactDetailConfig>> =
        _navState.notNull()

    /**
     * Starts with only the drawer. The details and extra panels appear only when navigation sets a
     * list or detail config. With serializers set to null the panel configurations are not saved
     * for state restoration. The drawer receives read-only views of the folder, label and tab
     * flows, and its callbacks launch work in coroutineScope.
     */
    private val _panels: Value<ChildPanels<Unit, DefaultNavigationCompanyDrawerComponent, ContactListConfig, ContactListComponent, ContactDetailConfig, ContactDetailComponent>> =
        childPanels(
            source = navigation,
            initialPanels = { Panels(main = Unit) },
            serializers = null,
            mainFactory = { _, ctx ->
                DefaultNavigationCompanyDrawerComponent(
                    componentContext = ctx,
                    currentFolder = _currentFolder.asStateFlow(),
                    parentComponent = this,
                    companyContactFolders = _companyContactFolders.asStateFlow(),
                    personalContactFolders = _personalContactFolders.asStateFlow(),
                    customerContactLabels = _labels.asStateFlow(),
                    currentContactsType = _currentContactTab.asStateFlow(),
                    onChangeContactFolderVisible = { folder, visible ->
                        coroutineScope.launch(block = DefaultCompanyContactsPaneComponent_panelsClosure5x1x1(this, folder, visible))
                    },
                    onFolderSelected = { folder -> coroutineScope.launch(block = DefaultCompanyContactsPaneComponent_panelsClosure5x2x1(this, folder)) },
                )
            },
            detailsFactory = DefaultCompanyContactsPaneComponent_panelsClosure(this),
            extraFactory = DefaultCompanyContactsPaneComponent_panelsClosure2(this),
            handleBackButton = true,
            onStateChanged = { newState, prev ->
                _navState.onNext(newState)
            },
        )

    override val panels: Value<ChildPanels<Unit, DefaultNavigationCompanyDrawerComponent, ContactListConfig, ContactListComponent, ContactDetailConfig, ContactDetailComponent>> = _panels

    /**
     * The two IO launches run concurrently, so sync monitoring starts without waiting for the
     * account and folder load. watchAppChange runs last in init, and its subscriptions live in
     * coroutineScope for the component's lifetime.
     */
    init {
        coroutineScope.launch(Dispatchers.IO) {
            initAccountAndFolders()
        }
        coroutineScope.launch(Dispatchers.IO) {
            monitorSyncState()
        }

        coroutineScope.launch {
            // Each category emission turns every category into a Category item with type -1 that
            // carries the category id as labelId and the category color. It then rebuilds the
            // company menu, which returns early when company contacts are off.
            repository.categories.collect { categories ->
                _labels.emit(CustomerContactLabelState.Success(categories.map {
                    CompanyContactFolderWithLabel(CompanyContactFolderItem.Category, -1, it.name, labelId = it.id, color = it.color)
                }))
                initCompanyContactsFolder()
            }
        }

        coroutineScope.launch {
            searchState.collect(DefaultCompanyContactsPaneComponentClosure1x4x1(this@DefaultCompanyContactsPaneComponent))
        }

        // Bursts of reload requests collapse. For example, three SyncDone events 50 ms apart give
        // one request, handled 200 ms after the last one. collectLatest cancels a reload that is
        // still running when a newer one arrives.
        coroutineScope.launch {
            _loadPersonalContacts
                .conflate().debounce(200L)
                .collectLatest(DefaultCompanyContactsPaneComponentClosure1x5x1(this@DefaultCompanyContactsPaneComponent))
        }

        watchAppChange()
    }

    /**
     * Unlike currentAccount, this returns null before a workspace account is loaded instead of the
     * unified account.
     */
    override val account: Account?
        get() = _currentAccount.value

    override val customerContactLabels: StateFlow<CustomerContactLabelState>
        get() = _labels

    override fun getCurrentContactsTab(): ContactsTabType = _currentContactTab.value

    override fun useCompanyContacts(): Boolean {
        return _useCompanyContacts.value
    }

    override fun onSelectTab(tab: ContactsTabType) {
        coroutineScope.launch(block = DefaultCompanyContactsPaneComponentOnSelectTabClosure(tab, this))
    }

    /**
     * Runs on IO, so the preference write does not block the caller. The in-memory field is
     * updated only after the write.
     */
    override fun updatePositionPercentage(pct: Float) {
        coroutineScope.launch(Dispatchers.IO) {
            preferenceRepository.contactPanePositionPercentage = pct
            initialPositionPercentage = pct
        }
    }

    /**
     * Walks a snapshot of the personal folder list in one coroutine and requests sync for each
     * folder flagged isSync that has a mailboxId. For example, an account with three folders, two
     * of them syncing, produces two requests, one after another. The ContactAccountFolder overload
     * of requestSync is used. The call returns at once, so initAccountAndFolders does not wait for
     * these syncs.
     */
    override fun onSyncNow() {
        coroutineScope.launch {
            val folders = _personalContactFolders.value
            for (folder in folders) {
                for (contactFolder in folder.contactFolders) {
                    if (contactFolder.isSync) {
                        Log.d("Contacts", "init Sync folder ${contactFolder.name}, ${contactFolder.mailboxId}")
                        contactFolder.mailboxId?.let { mailboxId ->
                            requestSync(folder, mailboxId)
                        }
                    }
                }
            }
        }
    }

    fun requestFolderSync(account: Account, folderId: Long) {
        coroutineScope.launch(block = DefaultCompanyContactsPaneComponentRequestFolderSyncClosure(account, folderId))
    }

    /**
     * The Category root entry has no labelId and is skipped, while labelled categories and other
     * company folders are opened. Personal folders are opened too, and any other folder type is
     * ignored. The search query is passed through unchanged.
     */
    suspend fun changedSearchFolder(searchState: SearchState.ContactSearchState) {
        val folder = searchState.searchFolder
        if (folder is CompanyContactFolderWithLabel) {
            if (folder.companyContactFolder == CompanyContactFolderItem.Category && folder.labelId == null) return

            changeFolderAndSearch(folder, searchState.query)
        } else if (folder is PersonalContactFolder) {
            changeFolderAndSearch(folder, searchState.query)
        }
    }

    /**
     * Root entries are dropped and labelled categories are appended, but only after labels have
     * loaded. For example, the six default items include two roots, so four remain, and three
     * loaded labels make seven. With AI contacts enabled the result is five plus the labels.
     */
    internal fun getFolderList(
        companyContactFolders: List<CompanyContactFolderWithLabel>,
        labels: CustomerContactLabelState,
    ): List<NavigationFolder> {
        val labelsData = if (labels is CustomerContactLabelState.Success) {
            labels.items.filter { it.labelId != null }
        } else {
            emptyList()
        }

        return companyContactFolders.filter { !it.isRootFolder } + labelsData
    }

    /**
     * createContactListConfig creates OrganizationChart and CustomerContacts configs only for
     * CompanyContactFolderWithLabel, so the casts below hold for configs built in this component.
     * Each list's selection callback runs on the Main dispatcher because Decompose navigation must
     * happen on the main thread.
     */
    internal fun listComponent(
        config: ContactListConfig,
        componentContext: ComponentContext,
    ): ContactListComponent {
        return when (config) {
            is ContactListConfig.OrganizationChart ->
                DefaultOrganizationChartComponent(
                    componentContext = componentContext,
                    parentComponent = this,
                    account = config.account,
                    folder = config.folder as CompanyContactFolderWithLabel,
                    appRouter = appRouter,
                    searchState = listSearchState(config.account, config.folder),
                    onSelectionChanged = { detailConfig ->
                        if (detailConfig == null) {
                            // A cleared selection on the organization chart closes the extra
                            // (detail) panel.
                            coroutineScope.launch(Dispatchers.Main) { navigation.navigate { it.copy(extra = null) } }
                        } else {
                            coroutineScope.launch(Dispatchers.Main, block = DefaultCompanyContactsPaneComponentListComponentClosure1x1(this, detailConfig))
                        }
                    },
                )

            is ContactListConfig.CustomerContacts -> DefaultCustomerContactListComponent(
                componentContext = componentContext,
                parentComponent = this,
                account = config.account,
                folder = config.folder as CompanyContactFolderWithLabel,
                appRouter = appRouter,
                searchState = listSearchState(config.account, config.folder),
                onSelectionChanged = { coroutineScope.launch(Dispatchers.Main, block = DefaultCompanyContactsPaneComponentListComponentClosure2x1(this, it)) },
            )

            is ContactListConfig.PersonalContacts ->
                DefaultPersonalContactListComponent(
                    componentContext = componentContext,
                    parentComponent = this,
                    account = config.account,
                    folder = config.folder,
                    appRouter = appRouter,
                    searchState = listSearchState(config.account, config.folder),
                    onSelectionChanged = { coroutineScope.launch(Dispatchers.Main, block = DefaultCompanyContactsPaneComponentListComponentClosure3x1(this, it)) },
                )
        }
    }

    /**
     * The list first gets the current search state. If there is none yet, it gets an inactive,
     * unfocused state with no query, scoped to this list's account and folder. Later nulls are
     * filtered out, so the list always sees a non-null state. Each call starts another eager
     * collector in coroutineScope.
     */
    private fun listSearchState(account: Account, folder: NavigationFolder): StateFlow<SearchState.ContactSearchState> {
        val initial = searchState.value ?: SearchState.ContactSearchState(
            account = account,
            folderList = emptyList(),
            favoriteList = emptyList(),
            activate = false,
            focused = false,
            query = null,
            searchFolder = folder,
        )
        return searchState.filterNotNull().stateIn(coroutineScope, SharingStarted.Eagerly, initial)
    }

    internal fun detailComponent(
        config: ContactDetailConfig,
        componentContext: ComponentContext
    ): ContactDetailComponent {
        return DefaultContactDetailComponent(
            componentContext = componentContext,
            appRouter = appRouter,
            account = config.account,
            folder = config.folder,
            entryMode = config.entryMode,
            people = config.contact,
        )
    }

    /**
     * Does nothing until a workspace account is loaded and a list is open in the details panel. If
     * that list shows another folder, the details panel is replaced and any detail is closed. The
     * panels are then read again, so the keyword goes to the new list instead of the one it
     * replaced. The casts assume that the folder's type matches the list component chosen for it.
     */
    internal fun setSearchKeyword(navigationFolder: NavigationFolder, keyword: String) {
        val account = _currentAccount.value ?: return

        // 지금 folder와 navigationFolder를 비교해서 folder의 데이터를 다시 읽어와야 한다.
        // 그리고 keyword가 설정되면 바로 검색이 되어야 한다.
        val panels = panels.value
        val details = panels.details
        val detailConfig = details?.configuration
        val folder = detailConfig?.folder ?: return

        if (folder != navigationFolder) {
            navigation.navigate {
                it.copy(
                    details = createContactListConfig(navigationFolder, account),
                    extra = null
                )
            }
        }

        val newPanels = this.panels.value
        when (val component = newPanels.details?.instance) {
            null -> {
                // ignore
            }
            is OrganizationChartComponent ->
                component.searchQuery(keyword)
            is CustomerContactListComponent ->
                component.searchQuery(navigationFolder as CompanyContactFolderWithLabel, keyword)
            is PersonalContactListComponent ->
                component.searchQuery(navigationFolder as PersonalContactFolder, keyword)
        }
    }

    internal fun changePersonalFolderVisible(folder: PersonalContactFolder, visible: Boolean) {
        coroutineScope.launch(block = DefaultCompanyContactsPaneComponentChangePersonalFolderVisibleClosure(folder, this, visible))
    }

    /**
     * Both emitters in watchAppChange set refreshRemote to true and stamp the current date.
     */
    data class RequestReload(
        val date: LocalDate,
        val refreshRemote: Boolean = false,
        val updateOnlyLocal: Boolean = false
    )

    /**
     * Runs on IO and builds the whole list before one emit, so observers never see a partial list.
     * Only folders that getMailboxReference returns for type 3 are read, and accounts without such
     * folders are left out. A folder counts as syncing only when its syncInterval is above zero,
     * so 0 or -1 gives isSync false. syncAutomatically is read per account for the Android
     * contacts provider authority.
     */
    internal suspend fun initPersonalContactsFolder() {
        withContext(Dispatchers.IO) {
            val folders = mutableListOf<ContactAccountFolder>()
            val accounts = accountRepository.getAccounts()
            for (account in accounts) {
                val contactFolders =
                    mailboxRepository.getMailboxReference(account.id, 3)
                if (contactFolders.isNotEmpty()) {
                    val folderList = contactFolders.map { folder ->
                        PersonalContactFolder(
                            name = folder.displayName,
                            accountKey = account.id,
                            mailboxType = folder.type,
                            mailboxId = folder.id,
                            isSync = folder.syncInterval > 0,
                            color = folder.color,
                            accountEmailAddress = account.emailAddress,
                        )

                    }
                    val syncAutomatically = syncStateRepository.getSyncAutomatically(
                        account = account.getSystemAccount(),
                        authority = "com.android.contacts"
                    )

                    val accountFolder = ContactAccountFolder(
                        accountKey = account.id,
                        accountName = account.displayName.orEmpty(),
                        accountEmailAddress = account.emailAddress.orEmpty(),
                        accountColor = account.accountColor,
                        contactFolders = folderList,
                        syncAutomatically = syncAutomatically
                    )
                    folders.add(accountFolder)
                }
            }

            _personalContactFolders.emit(folders)

            // When company contacts are off, the all-accounts personal folder is selected on Main.
            // changeFolder ignores it when it is already selected, so repeated loads do not
            // rebuild the list.
            if (!_useCompanyContacts.value) {
                withContext(Dispatchers.Main) {
                    changeFolder(personalAllAccounts)
                }
            }
        }
    }

    /**
     * The order matters. accountChanged sets _useCompanyContacts, which initFolders reads, and
     * initFolders fills the personal folders that onSyncNow walks. The extra panel is closed on
     * Main afterwards, so a detail from the previous account or folder list is not left open. This
     * also runs again on each AccountChange and FolderListChange event.
     */
    private suspend fun initAccountAndFolders() {
        accountChanged()
        initFolders()
        initLabels()
        onSyncNow()

        withContext(Dispatchers.Main) {
            navigation.navigate {
                it.copy(extra = null)
            }
        }
        withContext(Dispatchers.Main, DefaultCompanyContactsPaneComponentInitAccountAndFoldersClosure2(this))
    }

    /**
     * The IO context only covers the launch call itself. The launched block runs on
     * coroutineScope's own dispatcher, and the returned Job is that launch.
     */
    private suspend fun monitorSyncState(): Job = withContext(Dispatchers.IO) {
        coroutineScope.launch(block = DefaultCompanyContactsPaneComponentMonitorSyncStateClosure2x1(this@DefaultCompanyContactsPaneComponent))
    }

    /**
     * New categories reach _labels through the repository.categories collector started in init,
     * not through this call.
     */
    private suspend fun initLabels() {
        repository.refresh()
    }

    /**
     * If there is no workspace account, or the mapper returns null, nothing is emitted and the
     * previous account, flag and tab stay. At first that means the unified account, company
     * contacts off and the Company tab. A missing provision counts as shared contacts disabled,
     * which selects the Personal tab.
     */
    private suspend fun accountChanged() {
        val workspaceAccount = accountRepository.getWorkspaceAccountOrNull()
        if (workspaceAccount != null) {
            val account = toUiMapper(workspaceAccount)
            if (account == null) {
                return
            }
            _currentAccount.emit(account)

            val useCompanyContacts = workspaceRepository.provision?.enableSharedContacts ?: false
            _useCompanyContacts.emit(useCompanyContacts)

            if (useCompanyContacts) {
                _currentContactTab.emit(ContactsTabType.Company)
            } else {
                _currentContactTab.emit(ContactsTabType.Personal)
            }
        }
    }

    /**
     * The company folder candidate is chosen before the personal folders are loaded, and it is
     * null when company contacts are off. The Main-dispatcher step that follows receives this
     * candidate.
     */
    private suspend fun initFolders() {
        val currentFolder = initCompanyContactsFolder()
        initPersonalContactsFolder()

        withContext(Dispatchers.Main, DefaultCompanyContactsPaneComponentInitFoldersClosure2(this, currentFolder))
    }

    /**
     * The current folder's kind is kept where possible. For example, if a category label is
     * selected (kind Category), the Category root entry is returned. If a personal folder is
     * selected, the predicate is always true and the first item is returned. With nothing
     * selected, or no match, the Organization chart entry is returned. This only chooses a folder
     * and does not select it.
     */
    private suspend fun initCompanyContactsFolder(): CompanyContactFolderWithLabel? {
        if (!_useCompanyContacts.value) return null

        contactFolderList = defaultCompanyContactsMenuItems()

        val folder = _currentFolder.value
        // Keep the folder of the same kind as the current selection, otherwise fall back to the first one
        val currentFolder = folder?.let {
            contactFolderList.firstOrNull {
                if (folder is CompanyContactFolderWithLabel) {
                    folder.companyContactFolder == it.companyContactFolder
                } else {
                    true
                }
            }
        } ?: contactFolderList.firstOrNull()

        _companyContactFolders.emit(contactFolderList)

        return currentFolder
    }

    /**
     * Builds six entries in a fixed order, plus the AI contacts entry after All shared contacts
     * when the provision enables it. CustomerContacts and Category are marked as roots, which
     * getFolderList leaves out. Names are resolved through the suspend getString each time the
     * list is rebuilt, and the Category entry has no icon.
     */
    private suspend fun defaultCompanyContactsMenuItems(): List<CompanyContactFolderWithLabel> {
        return mutableListOf<CompanyContactFolderWithLabel>().apply {
            add(
                CompanyContactFolderWithLabel(
                    companyContactFolder = CompanyContactFolderItem.OrganizationChart,
                    type = -1,
                    name = getString(Res.string.organization_chart_title),
                    nameResId = Res.string.organization_chart_title,
                    iconResId = Res.drawable.nav_organization,
                )
            )
            add(
                CompanyContactFolderWithLabel(
                    companyContactFolder = CompanyContactFolderItem.CustomerContacts,
                    type = 82,
                    name = getString(Res.string.shared_contacts),
                    nameResId = Res.string.shared_contacts,
                    iconResId = Res.drawable.nav_shared_contacts,
                    isRootFolder = true
                )
            )
            add(
                CompanyContactFolderWithLabel(
                    companyContactFolder = CompanyContactFolderItem.AllCustomerContacts,
                    type = 82,
                    name = getString(Res.string.shared_contacts_all),
                    nameResId = Res.string.shared_contacts_all,
                    iconResId = Res.drawable.nav_shared_contacts,
                )
            )

            val isAiContactEnabled = workspaceRepository.provision?.enableSignatureAi ?: false
            if (isAiContactEnabled) {
                add(
                    CompanyContactFolderWithLabel(
                        companyContactFolder = CompanyContactFolderItem.AIContacts,
                        type = 82,
                        name = getString(Res.string.ai_contacts),
                        nameResId = Res.string.ai_contacts,
                        iconResId = Res.drawable.nav_ai_contacts,
                    )
                )
            }

            add(
                CompanyContactFolderWithLabel(
                    companyContactFolder = CompanyContactFolderItem.Favorite,
                    type = 84,
                    name = getString(Res.string.my_favorites),
                    nameResId = Res.string.my_favorites,
                    iconResId = Res.drawable.nav_my_favorites,
                )
            )
            add(
                CompanyContactFolderWithLabel(
                    companyContactFolder = CompanyContactFolderItem.DeleteFolder,
                    type = 85,
                    name = getString(Res.string.recycle_bin),
                    nameResId = Res.string.recycle_bin,
                    iconResId = Res.drawable.nav_recycle_bin,
                )
            )
            add(
                CompanyContactFolderWithLabel(
                    companyContactFolder = CompanyContactFolderItem.Category,
                    type = -1,
                    name = getString(Res.string.category),
                    nameResId = Res.string.category,
                    isRootFolder = true,
                )
            )
        }
    }

    /**
     * Unlike changeFolder, this skips the account and same-folder checks and keeps the search
     * state's folder list. A null query becomes an empty string, so the list is still asked to
     * search.
     */
    private suspend fun changeFolderAndSearch(folder: NavigationFolder, searchUnset: String?) {
        updateFolder(folder)

        searchState.value?.let { searchState ->
            val newSearchState = searchState.copy(
                searchFolder = folder
            )
            updateSearchState(newSearchState)
        }

        setSearchKeyword(folder, searchUnset.orEmpty())
    }

    /**
     * Returns when no workspace account is loaded yet or when an equal folder is already selected.
     * On the Personal tab the search folder list is cleared. Otherwise it gets the company items
     * and labels from getFolderList. The details panel then shows the new list and the extra panel
     * is closed.
     */
    internal suspend fun changeFolder(folder: NavigationFolder) {
        val account = _currentAccount.value ?: return

        if (_currentFolder.value == folder) return

        updateFolder(folder)

        searchState.value?.let { searchState ->

            if (_currentContactTab.value == ContactsTabType.Personal) {
                val newSearchState = searchState.copy(
                    folderList = listOf(),
                    searchFolder = folder,
                )
                updateSearchState(newSearchState)
            } else {
                val folderList = getFolderList(contactFolderList, _labels.value)
                val newSearchState = searchState.copy(
                    folderList = folderList,
                    searchFolder = folder
                )
                updateSearchState(newSearchState)
            }
        }

        navigation.navigate {
            it.copy(
                details = createContactListConfig(folder, account),
                extra = null
            )
        }
    }

    /**
     * Organization chart gets the chart config, and every other company folder, including labels
     * and the recycle bin, gets the customer list. Any non-company folder gets the personal list.
     * For example, personalAllAccounts maps to PersonalContacts.
     */
    private fun createContactListConfig(
        folder: NavigationFolder,
        account: Account
    ): ContactListConfig {
        return if (folder is CompanyContactFolderWithLabel) {
            if (folder.companyContactFolder == CompanyContactFolderItem.OrganizationChart) {
                ContactListConfig.OrganizationChart(
                    account = account,
                    folder = folder,
                )
            } else {
                ContactListConfig.CustomerContacts(
                    account = account,
                    folder = folder,
                )
            }
        } else {
            ContactListConfig.PersonalContacts(
                account = account,
                folder = folder,
            )
        }
    }

    /**
     * Selected by onSyncNow, which passes the account folder together with one of its mailbox ids.
     */
    internal suspend fun requestSync(account: ContactAccountFolder, folderId: Long) {
        withContext(Dispatchers.IO, DefaultCompanyContactsPaneComponentRequestSyncClosure2(account, this, folderId))
    }

    internal suspend fun requestSync(folder: PersonalContactFolder, folderId: Long) {
        withContext(Dispatchers.IO, DefaultCompanyContactsPaneComponentRequestSyncClosure4(folder, this, folderId))
    }

    /**
     * Uses currentAccount, which falls back to the unified account, so unlike changeFolder it goes
     * ahead before a workspace account is loaded. A null folder returns without emitting or
     * navigating.
     */
    internal suspend fun updateFolder(currentFolder: NavigationFolder?) {
        val account = currentAccount.value ?: return

        _currentFolder.emit(currentFolder ?: return)

        listNavigation.activate(createContactListConfig(currentFolder, account))
    }

    /**
     * Every subscription shares coroutineScope and singleDispatcher. Account and folder-list
     * changes rerun the full load, while sync events only queue reloads through
     * _loadPersonalContacts.
     */
    fun watchAppChange() {
        subscribe<EventNotification.AccountChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
        ) {
            initAccountAndFolders()
        }

        subscribe<EventNotification.FolderListChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
        ) {
            initAccountAndFolders()
        }

        subscribe<EventNotification.ResyncEvent>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
        ) {
            Log.d("Contacts", "SyncDone - Reload triggered")
            _loadPersonalContacts.emit(
                RequestReload(
                    LocalDate.now(),
                    refreshRemote = true
                )
            )
        }

        subscribe<EventNotification.SyncDone>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
        ) { sync ->
            Log.d("Contacts", "sync success , mailboxKey : ${sync.mailboxKey}")
            // Only completions for mailbox types 66 and 80 queue a reload. 66 is also the
            // mailboxType of personalAllAccounts.
            if (sync.mailboxType == 66 || sync.mailboxType == 80) {
                Log.d("Contacts", "SyncDone - Reload triggered")
                _loadPersonalContacts.emit(
                    RequestReload(
                        LocalDate.now(),
                        refreshRemote = true
                    )
                )
            }
        }

        subscribe<EventNotification.SyncFailed>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            onEvent = DefaultCompanyContactsPaneComponentWatchAppChangeClosure5(),
        )

        // A contact sync request repeats the same per-folder sync requests as the pane's own sync
        // action.
        subscribe<EventNotification.RequestContactSync>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
        ) {
            onSyncNow()
        }

        subscribe<EventNotification.UpdateSyncAutomatically>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
        ) { event ->
            coroutineScope.launch(block = DefaultCompanyContactsPaneComponentWatchAppChangeClosure7x1x1(this, event))
        }
    }
}
