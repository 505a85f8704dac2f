/*
 * Drives a contact detail window by keeping the shown contact, its card models, tabs, folder,
 * categories and permission flags in state flows that the UI and three child tab components
 * observe. Creation subscribes to contact refresh events and, on IO, works out the app-config and
 * workspace flags before calling loadContactByEntryMode. That method resets the contact flows,
 * rebuilds the tab list, picks an account type for labels, and then loads the contact in one of
 * four ways chosen by entryMode: organization, customer, personal, or unknown (searched by email).
 * generateDataModelFromContact turns a contact into card sections in LEADING_MIMETYPES order, and
 * setTab decides which contact currentTabContact shows. The mutable fields account, entryMode,
 * people, mTabs and selectedTab are shared by coroutines on several dispatchers, and initTabs must
 * run before setTab because it resets selectedTab.
 */
package so.rework.app.ui.screens.contacts.details

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.google.common.collect.Lists
import com.ninefolders.hd3.domain.model.AppConfigStoreType
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.model.workspace.WorkspaceRole
import com.ninefolders.hd3.domain.entity.MailboxEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.account.AccountType
import so.rework.app.ui.model.contacts.account.AccountTypeProvider
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.ContactSearcher
import so.rework.app.ui.screens.contacts.details.tabs.ContactTab
import so.rework.app.ui.screens.contacts.details.tabs.ContactTabType
import so.rework.app.ui.screens.contacts.details.tabs.email.ContactEmailListComponent
import so.rework.app.ui.screens.contacts.details.tabs.email.DefaultContactEmailListComponent
import so.rework.app.ui.screens.contacts.details.tabs.files.ContactFileListComponent
import so.rework.app.ui.screens.contacts.details.tabs.files.DefaultContactFileListComponent
import so.rework.app.ui.screens.contacts.details.tabs.history.ContactHistoryComponent
import so.rework.app.ui.screens.contacts.details.tabs.history.DefaultContactHistoryComponent
import so.rework.app.ui.screens.contacts.utils.PostalSplitter
import so.rework.app.ui.windows.AppRouter
import java.util.Locale
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.ContactDetailWindowArg
import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import kotlinx.coroutines.withContext
import dagger.assisted.Assisted
import javax.inject.Inject
import so.rework.app.ui.screens.base.ApplicationWindowInfo
import so.rework.app.ui.screens.contacts.details.extension.toCategory
import androidx.compose.runtime.internal.StabilityInferred
import com.ninefolders.hd3.domain.model.NxFolderPermission
import so.rework.app.ui.screens.contacts.details.tabs.CustomerContactDetailTab
import so.rework.app.ui.screens.contacts.details.tabs.OrganizationContactTab
import com.ninefolders.hd3.data.model.mapper.toContact
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import android.content.Context
import com.ninefolders.hd3.domain.model.contact.ContactField
import kotlinx.coroutines.CoroutineDispatcher
import so.rework.app.ui.model.contacts.ValuesDelta
import so.rework.app.ui.screens.contacts.details.tabs.history.component.toSplitName
import android.text.TextUtils
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.email
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.contacts.custom.CustomLabel
import so.rework.app.ui.screens.contacts.details.tabs.ContactDetailTab
import so.rework.app.ui.screens.contacts.details.tabs.EmailTab
import so.rework.app.ui.screens.contacts.details.tabs.FilesTab
import so.rework.app.ui.screens.contacts.details.tabs.HistoryTab
import so.rework.app.ui.screens.contacts.details.tabs.OverviewTab
import so.rework.app.ui.screens.contacts.utils.DateUtils
import app.rendavan.desktop.desktop.generated.resources.error_update_customer_contacts_remove_favorite
import app.rendavan.desktop.desktop.generated.resources.error_update_customer_contacts_set_favorite
import app.rendavan.desktop.desktop.generated.resources.updating
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.model.mapper.toEntity
import com.ninefolders.hd3.domain.bridge.CustomerContactManagerBridge
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.ScreenType
import java.awt.Toolkit
import java.awt.datatransfer.Clipboard
import java.awt.datatransfer.StringSelection
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.contacts.editor.ContactEditMode
import so.rework.app.ui.windows.ComposeWindowArg

/**
 * Detail screen component for one contact. account, entryMode and people are vars because
 * changeArgument replaces them and reloads. favoriteHandler, when given, receives favorite changes
 * instead of a broadcast refresh event. closeDialog is what onDismissClicked calls.
 */
class DefaultContactDetailComponent(
    componentContext: ComponentContext,
    private var account: Account,
    private val folder: NavigationFolder?,
    internal var entryMode: EntryMode,
    internal var people: Contact?,
    private val appRouter: AppRouter,
    private val favoriteHandler: ((Contact, Boolean) -> Unit)? = null,
    private val closeDialog: () -> Unit = { }
) : BaseAppWindowComponent(appRouter, componentContext, AppWindowClass.ContactDetail),
    ContactDetailComponent {

    // Stays true until the init coroutine computes it, so a load that ran earlier would see adding
    // as allowed.
    private var canAddContactByAppConfig = true

    // Main contact of the window. It is cleared by resetContacts and then set by each entry mode.
    // Its internal visibility lets other code in the module write it.
    internal val _contact = MutableStateFlow<Contact?>(null)
    override val contact: StateFlow<Contact?> = _contact.asStateFlow()

    private val _folders = MutableStateFlow<List<MailboxEntity>>(emptyList())
    override val folders: StateFlow<List<MailboxEntity>> = _folders.asStateFlow()

    private val _currentFolder = MutableStateFlow<MailboxEntity?>(null)
    override val currentFolder: StateFlow<MailboxEntity?> = _currentFolder.asStateFlow()

    // Contact belonging to the selected tab, written by setTab and reloadPersonalContact using the
    // same tab-to-flow mapping.
    internal val _currentTabContact = MutableStateFlow<Contact?>(null)
    override val currentTabContact: StateFlow<Contact?> = _currentTabContact.asStateFlow()

    // Contact shown on the Overview tab, either the searched or merged person. onNew reads it.
    internal val _overview = MutableStateFlow<Contact?>(null)
    private val overview: StateFlow<Contact?> = _overview.asStateFlow()

    // Filled by a successful email search or by mergeContactAndUpdate, and cleared by
    // resetContacts; the CustomerContact and Organization tabs read them.
    internal val _customerContact = MutableStateFlow<Contact?>(null)
    internal val _organizationContact = MutableStateFlow<Contact?>(null)

    // Published form of mTabs, which is the list that is actually edited.
    private val _tabs = MutableStateFlow<List<ContactTab>>(emptyList())
    override val tabs: StateFlow<List<ContactTab>> = _tabs.asStateFlow()

    private val _currentTabType = MutableStateFlow(ContactTabType.None)
    override val currentTabType: StateFlow<ContactTabType> = _currentTabType.asStateFlow()

    // Card for _contact, rebuilt by each load path and by reloadPersonalContact.
    internal val _contactCardModel = MutableStateFlow<Cp2DataCardModel?>(null)
    override val contactCardModel: StateFlow<Cp2DataCardModel?> = _contactCardModel.asStateFlow()

    // Card for the Overview tab, built from the same contact as _overview.
    private val _contactOverviewCardModel = MutableStateFlow<Cp2DataCardModel?>(null)
    override val contactOverviewCardModel: StateFlow<Cp2DataCardModel?> =
        _contactOverviewCardModel.asStateFlow()

    private val _contactOrganizationCardModel = MutableStateFlow<Cp2DataCardModel?>(null)
    override val contactOrganizationCardModel: StateFlow<Cp2DataCardModel?> =
        _contactOrganizationCardModel.asStateFlow()

    // Card for the CustomerContact tab, set together with _customerContact.
    internal val _contactCustomerCardModel = MutableStateFlow<Cp2DataCardModel?>(null)
    override val contactCustomerCardModel: StateFlow<Cp2DataCardModel?> =
        _contactCustomerCardModel.asStateFlow()

    // Categories for personal contacts come from the contact's category ids. For other contacts
    // they come from the customer contact's labels, or an empty list.
    internal val _categoryList = MutableStateFlow<List<Category>>(emptyList())
    override val categoryList: StateFlow<List<Category>> = _categoryList.asStateFlow()

    // Whether to offer adding the shown contact. Only showNewContact writes it.
    private val _newContact = MutableStateFlow(false)
    override val newContact: StateFlow<Boolean> = _newContact.asStateFlow()

    private val _favorite = MutableStateFlow(false)
    override val favorite: StateFlow<Boolean> = _favorite.asStateFlow()

    // Starts false. It is set at the end of loadContactByEntryMode or, for personal contacts, by
    // updateFolderPermission.
    private val _editable = MutableStateFlow(false)
    override val editable: StateFlow<Boolean> = _editable.asStateFlow()

    // Starts true and is lowered only by updateFolderPermission.
    private val _deletable = MutableStateFlow(true)
    override val deletable: StateFlow<Boolean> = _deletable.asStateFlow()

    // Starts true until init reads the workspace provision, so an empty provision leaves customer
    // contacts editable.
    private val _customerContactEditable = MutableStateFlow(true)
    override val customerContactEditable: StateFlow<Boolean> = _customerContactEditable.asStateFlow()

    // Set to true when any account supports CardDAV or uses the Gmail protocol. Nothing in this
    // class sets it back to false.
    private val _hasPersonalContacts = MutableStateFlow(false)
    override val hasPersonalContacts: StateFlow<Boolean> = _hasPersonalContacts.asStateFlow()

    private val contactSearcher = ContactSearcher()
    // Link opener built on the shell manager; openLink uses it.
    private val openUrlInBrowserUseCase: OpenUrlInBrowserUseCase = OpenUrlInBrowserUseCase(
        OpenPathInSystemUseCase(ServiceLocator.shellManager)
    )
    // Data sources come from ServiceLocator and are not injected.
    private val contactProvider = ServiceLocator.contactsProvider
    private val mailboxRepository = ServiceLocator.mailboxRepository
    private val accountRepository = ServiceLocator.accountRepository
    private val categoryRepository = ServiceLocator.categoryRepository

    // Each child receives the read-only contact flow, so it follows whatever contact is loaded. It
    // gets the account object held at construction, and a later reassignment of account in this
    // class does not reach it.
    override val contactEmailListComponent: ContactEmailListComponent =
        DefaultContactEmailListComponent(
            childContext("ContactEmailList"),
            account,
            contact,
            appRouter
        )

    override val contactFileListComponent: ContactFileListComponent =
        DefaultContactFileListComponent(
            childContext("ContactFileList"),
            account,
            contact,
            appRouter
        )

    override val contactHistoryComponent: ContactHistoryComponent =
        DefaultContactHistoryComponent(
            childContext("ContactHistory"), account, contact, appRouter
        )

    // Working tab list, kept sorted by tab type. Positions in it are the indexes that selectTab
    // and getTabIndex use.
    private var mTabs: MutableList<ContactTab> = ArrayList()
    // Tab that setTab last published. initTabs resets it to Contact.
    internal var selectedTab: ContactTabType = ContactTabType.None
    // Set by loadContactType. Labels, custom-section checks and multi-section checks read it, and
    // while it is null websites get no label.
    private var accountType: AccountType? = null
    private var accountTypeProvider = AccountTypeProvider()
    private val appConfigManager = ServiceLocator.appConfigManager
    // Formats structured postal addresses using the JVM default locale.
    private val mPostalSplitter = PostalSplitter(Locale.getDefault())

    init {
        // Subscribes first, so refresh events that arrive during the initial load are not missed.
        watchAppChange()
        // Resolve app-config and workspace permissions before loading the contact.
        getCoroutineScope().launch(Dispatchers.IO) {
            // Adding is allowed only when the store type is not MarketProfile and the workspace
            // provision enables shared contacts. A missing provision counts as disabled.
            canAddContactByAppConfig = appConfigManager.getAppStoreType() != AppConfigStoreType.MarketProfile
                    && ServiceLocator.preferenceRepository.getWorkspaceProvision()?.enableSharedContacts == true
            // Emits true once for each matching account. Accounts that do not match never emit
            // false.
            accountRepository.getAccounts().forEach { account ->
                if (account.isSupportCardDAV || account.isGmailProtocolType) {
                    _hasPersonalContacts.emit(true)
                }
            }

            // A missing provision or flag counts as editable.
            var customerEditable = ServiceLocator.workspaceRepository.provision?.sharedContactsEditableByUser ?: true
            // Admins can always edit customer contacts, whatever the provision says.
            if (ServiceLocator.workspaceRepository.workspaceRole == WorkspaceRole.Admin) {
                customerEditable = true
            }
            _customerContactEditable.emit(customerEditable)
            // Runs last, so showNewContact and isContactEditable see the flags computed above.
            loadContactByEntryMode()
        }
    }

    // Shared constants for building contact cards.
    companion object {
        /**
         * Sets which data kinds become card sections, and in what order. Kinds not listed here,
         * such as organization and note, get no section from generateDataModelFromContact.
         */
        val LEADING_MIMETYPES: List<String> = Lists.newArrayList(
            DataKind.MIME_TYPE_PHONE,
            DataKind.MIME_TYPE_EMAIL,
            DataKind.MIME_TYPE_STRUCTURED_POSTAL,
            DataKind.MIME_TYPE_WEBSITE,
            DataKind.MIME_TYPE_EVENT,
            DataKind.MIME_TYPE_IM,
            DataKind.MIME_TYPE_GROUP,
            DataKind.MIME_TYPE_PERSONAL,
            DataKind.MIME_TYPE_EMPLOYEE,
            DataKind.MIME_TYPE_CUSTOM
        )
        val NOTE_LIST_CARD_MIMETYPES: List<String> = Lists.newArrayList(DataKind.MIME_TYPE_NOTE)
    }

    // Reacts to contact refresh events; the subscription ends when the component is destroyed.
    private fun watchAppChange() {
        // Events are collected on singleDispatcher. Each one launches its own coroutine with the
        // event, so the handling does not run inside the subscription callback.
        subscribe<EventNotification.RefreshContact>(
            coroutineScope,
            singleDispatcher,
        ) { refreshContact ->
            coroutineScope.launch(
                block = DefaultContactDetailComponentWatchAppChangeClosure1x1x1(
                    this@DefaultContactDetailComponent,
                    refreshContact,
                ),
            )
        }
    }


    // Swaps in a new contact, account and mode, then reloads on IO. The child tab components keep
    // the account they were created with.
    override fun changeArgument(argument: ContactDetailWindowArg) {
        coroutineScope.launch(Dispatchers.IO) {
            people = argument.contact
            account = argument.account
            entryMode = argument.entryMode
            loadContactByEntryMode()
        }
    }


    override val isPersonalContact: Boolean get() = isEntryPersonalContact()


    override val accountEmailAddress: String get() = account.emailAddress

    // Full reload for the current entryMode. The order matters: the stale contacts are cleared,
    // initTabs resets the tabs and selectedTab, and then loadContactType reads entryMode.
    private suspend fun loadContactByEntryMode() {
        // Without this, contacts from a previous argument would stay in the customer and
        // organization flows and show up in tabs.
        resetContacts()
        initTabs()
        loadContactType(account)

        when (entryMode) {
            // Organization contacts are shown as passed in, with no lookup.
            EntryMode.OrganizationContact -> {
                val organizationContact: Contact? = people
                val cardModel = generateDataModelFromContact(organizationContact)
                _contact.emit(organizationContact)
                _contactCardModel.emit(cardModel)
            }

            // Customer contacts show the passed data and select the tab right away. A closure then
            // does further work on IO with this component, and favorite is read from _contact only
            // after that work finishes.
            EntryMode.CustomerContact -> {
                val customerContact: Contact? = people
                val cardModel = generateDataModelFromContact(customerContact)
                _contact.emit(customerContact)
                _contactCardModel.emit(cardModel)
                setTab(selectedTab)
                withContext(Dispatchers.IO, DefaultContactDetailComponentLoadContactByEntryModeClosure2(this))
                _favorite.emit(_contact.value?.favorites ?: false)
            }

            EntryMode.PersonalContact -> {
                // Reloads from the contacts provider by id. If no stored row is found, nothing is
                // emitted and _contact stays null.
                val personalContact: Contact? = loadPersonalContact(people)
                if (personalContact != null) {
                    // Folder list for the contact's account, which feeds folders.
                    val folderList: List<MailboxEntity> = mailboxRepository.getMailboxReference(
                        personalContact.accountId,
                        3,
                    )
                    _folders.emit(folderList)

                    // account is replaced by the folder's account before the card is built, so
                    // card entries, onEdit and openComposeView use it. accountType was already
                    // computed from the previous account.
                    val folder = mailboxRepository.getMailbox(personalContact.mailboxId)
                    if (folder != null) {
                        val account = accountRepository.getAccount(folder.accountKey)
                        if (account != null) {
                            this.account = account.toUiMapper()
                        }
                    }
                    _currentFolder.emit(folder)

                    val cardModel = generateDataModelFromContact(personalContact)
                    _contact.emit(personalContact)
                    // Category ids are parsed from the contact's categories field and resolved
                    // through the repository.
                    val categoryIds = CategoryEntity.getCategoryIndexList(personalContact.categories)
                    val categoryEntities = categoryRepository.getCategories(categoryIds).map { it.toUiMapper() }
                    _categoryList.value = categoryEntities
                    _contactCardModel.emit(cardModel)
                    // Sets editable and deletable from the folder. The early return below keeps
                    // that result from being overwritten.
                    updateFolderPermission(folder)
                }
            }

            EntryMode.UnknownContact -> {
                val contact: Contact? = people
                // A null primary email skips the search. The original contact, or an empty Contact
                // when none was passed, is the fallback shown.
                val searchedContact = searchContactByEmail(contact?.primaryEmail)
                loadSearchedContact(searchedContact, contact ?: Contact())
            }

            else -> {}
        }

        // Runs again after loading so currentTabContact and newContact reflect the loaded data.
        // Like every setTab call, it runs asynchronously.
        setTab(selectedTab)
        if (_contact.value?.contactType == ContactType.PersonalContact) return
        // Personal contacts return before this line, so only the other modes use the
        // isContactEditable rules.
        _editable.emit(isContactEditable)
    }


    // Shows the searched contact when there is one, otherwise falls back to the given contact.
    suspend fun loadSearchedContact(
        searchedContact: Contact?,
        contact: Contact,
        currentTab: ContactTabType = ContactTabType.None
    ) {
        // An organization user fills only _organizationContact. A customer contact also adds the
        // CustomerContact tab and its card. Any other type fills neither.
        if (searchedContact != null) {
            val model = generateDataModelFromContact(searchedContact)
            when {
                searchedContact.contactType == ContactType.OrganizationUser -> {
                    _organizationContact.emit(searchedContact)
                }
                searchedContact.contactType == ContactType.CustomerContact -> {
                    addSearchedContactTab(ContactTabType.CustomerContact)
                    _customerContact.emit(searchedContact)
                    _contactCustomerCardModel.emit(model)
                }
            }

            // The searched contact becomes both the main contact and the overview, and both cards
            // use one model.
            _contact.emit(searchedContact)
            _overview.emit(searchedContact)
            _contactCardModel.emit(model)
            _contactOverviewCardModel.emit(model)
            // Runs after the flows and cards above were emitted, and the cards are not rebuilt
            // afterwards.
            mergeContact(contact, searchedContact)
        } else {
            // Drops the Contact tab and may offer to add the passed contact. showNewContact also
            // checks whether adding is allowed.
            notFoundContact()
            _contact.emit(contact)
            _overview.emit(contact)
            val model = generateDataModelFromContact(contact)
            _contactOverviewCardModel.emit(model)
            // After resetContacts this is normally null, so the category list becomes empty.
            val categoryList = _customerContact.value
                ?.labels
                ?.toCategory()
                ?: emptyList()
            _categoryList.emit(categoryList)
        }

        // Callers that pass a tab keep their selection. The default switches the window to
        // Overview.
        if (currentTab == ContactTabType.None) {
            selectedTab = ContactTabType.Overview
            setTab(selectedTab)
        }
    }

    // With no folder, editable and deletable are left unchanged.
    private suspend fun updateFolderPermission(folder: MailboxEntity?) {
        if (folder == null) return

        val folderPermission: NxFolderPermission? = folder.permission
        // A null permission allows both edit and delete. A permission whose isEditable is false
        // gives editable=false, and deletable then follows isDeletable.
        val editable = !(folderPermission != null && !folderPermission.isEditable)
        val deletable = folderPermission == null || folderPermission.isDeletable
        _deletable.emit(deletable)
        _editable.emit(editable)
    }


    // Photos are merged only when the current contact is neither a customer contact nor an
    // organization user. A null contact counts as mergeable.
    private fun isNeedMergePhoto(): Boolean {
        return contact.value?.contactType != ContactType.CustomerContact
                && contact.value?.contactType != ContactType.OrganizationUser
    }


    // Merges people into searchedContact without its photo.
    private fun mergeContactWork(searchedContact: Contact, people: Contact) {
        searchedContact.mergeFromOtherContact(people, false)
    }


    // Note the argument order: the first parameter is merged into the second.
    private suspend fun mergeContact(people: Contact, searchedContact: Contact) {
        withContext(Dispatchers.IO) {
            mergeContactWork(searchedContact, people)
        }
    }


    // Combines the main, customer and organization contacts into one overview person. Only the
    // first three parameters are read.
    internal suspend fun mergeContactAndUpdate(
        contact: Contact?,
        customerContact: Contact?,
        organizationContact: Contact?,
        galContact: Contact?,
        personalContact: Contact?
    ) {
        // Starts from a copy, so the contact passed in is not changed by the merges below.
        var person = contact?.copy()

        if (customerContact != null) {
            val rhsPerson = customerContact
            // When there is no base contact, a copy of the customer contact becomes the person.
            person = person?.apply { this.mergeFromOtherContact(rhsPerson, isNeedMergePhoto()) }
                ?: rhsPerson.copy()

            addSearchedContactTab(ContactTabType.CustomerContact)

            _customerContact.emit(rhsPerson)
            _contactCustomerCardModel.emit(generateDataModelFromContact(rhsPerson))
        }

        // The organization data is merged after the customer data. Only this branch updates
        // _contact.
        organizationContact?.let { rhsPerson ->
            person = person?.apply { this.mergeFromOtherContact(rhsPerson, isNeedMergePhoto()) }
                ?: rhsPerson.copy()

            _contact.emit(person)
        }

        // This can emit null when contact and both merge sources are null.
        _overview.emit(person)

        _contactOverviewCardModel.emit(generateDataModelFromContact(person))

        val categoryList = _customerContact.value?.labels?.let {
            it.toCategory()
        } ?: emptyList()
        _categoryList.emit(categoryList)
    }


    // Adds a tab only if none of that type exists, so repeated calls are harmless. Only
    // CustomerContact and Organization are handled. It does not emit _tabs, so the UI sees the tab
    // only when a later step publishes the list.
    private suspend fun addSearchedContactTab(tabType: ContactTabType) {
        val hasTab = mTabs.any { it.getTabType() == tabType }
        if (hasTab) return

        when (tabType) {
            ContactTabType.CustomerContact -> {
                mTabs.add(
                    CustomerContactDetailTab()
                )
            }

            ContactTabType.Organization -> {
                mTabs.add(
                    OrganizationContactTab()
                )
            }

            else -> {}
        }

        // Keeps mTabs ordered by tab type, which is the order tab indexes follow.
        mTabs.sortBy { it.getTabType() }
    }


    // Builds a new list without the Contact tab and publishes it. Earlier indexes may therefore
    // shift.
    private suspend fun notFoundContact() {
        showNewContact(true)
        mTabs = mTabs.filter { it.getTabType() != ContactTabType.Contact }.toMutableList()

        _tabs.emit(mTabs)
    }



    // All three checks must pass. For example, show=true with adding not allowed by config and no
    // personal-contact accounts gives false.
    private suspend fun showNewContact(show: Boolean) {
        _newContact.emit(
            (show && (canAddContactByAppConfig || _hasPersonalContacts.value) && isCanAddContact())
        )
    }


    // In a company contact folder, adding is blocked only in the delete folder. Elsewhere it needs
    // an account with personal contacts.
    private suspend fun isCanAddContact(): Boolean {
        return if (folder is CompanyContactFolderWithLabel) {
            folder.companyContactFolder != CompanyContactFolderItem.DeleteFolder
        } else {
            _hasPersonalContacts.value
        }
    }


    // Does the customer reload work on IO in a closure that gets itemKey and this component.
    suspend fun reloadCustomerContact(itemKey: String?) {
        withContext(Dispatchers.IO, DefaultContactDetailComponentReloadCustomerContactClosure2(itemKey, this))
    }


    // Rereads a personal contact after an edit. A missing row returns silently and leaves the
    // current state. It uses the same tab mapping as setTab but does not recompute newContact.
    suspend fun reloadPersonalContact(id: Long) {
        withContext(Dispatchers.IO) {
            val converted = contactProvider.queryContact(id)?.let {
                val result = toContact(it)
                result.contactType = ContactType.PersonalContact
                result
            }

            if (converted == null) return@withContext

            _contact.emit(converted)
            _categoryList.value = categoryRepository.getCategories(CategoryEntity.getCategoryIndexList(converted.categories)).map { it.toUiMapper() }
            val dataCardModel = generateDataModelFromContact(converted)
            _contactCardModel.emit(dataCardModel)

            val tabContact = when (selectedTab) {
                ContactTabType.Overview -> _overview.value
                ContactTabType.Contact -> _contact.value
                ContactTabType.CustomerContact -> _customerContact.value
                ContactTabType.Organization -> _organizationContact.value
                else -> _contact.value
            }
            _currentTabContact.emit(tabContact)
        }
    }


    // Picks the account type that label lookups use. Personal mode asks the provider for type 1 by
    // name, and only Gmail accounts get a name other than CardDAV.
    private fun loadContactType(account: Account?) {

        accountType = if (isEntryPersonalContact()) {
            val contactType = when {
                account?.isGmail() == true -> "GoogleContact"
                account?.isSupportCalDAV() == true -> "CardDAV"
                else -> "CardDAV"
            }

            accountTypeProvider.getType(1, contactType)
        } else if (isOrganizationContact()) {
            when {
                account?.isGmail() == true -> {
                    accountTypeProvider.getType(account?.protocolType ?: 0, "GoogleContact")
                }

                account != null -> {
                    // If the protocol has no registered type, the CardDAV type for that protocol
                    // is used instead.
                    accountTypeProvider.getType(account.protocolType) ?: accountTypeProvider.getType(account?.protocolType ?: 0, "CardDAV")
                }

                else -> {
                    accountTypeProvider.getType(account?.protocolType ?: 0, "CardDAV")
                }
            }
        } else {
            accountTypeProvider.getType(account?.protocolType ?: 0, "CardDAV")
        }
    }


    // Needs both the organization entry mode and the vendor's organization chart support.
    private fun isOrganizationContact() = entryOrganizationList() &&
            ServiceLocator.vendor.supportOrganizationChart


    private fun entryOrganizationList() = entryMode == EntryMode.OrganizationContact


    private fun isEntryCustomerContact() = entryMode == EntryMode.CustomerContact

    private fun isEntryPersonalContact() = entryMode == EntryMode.PersonalContact


    // A missing serverId returns null without a query. An inactive customer is looked up among
    // deleted users. toLong throws NumberFormatException for a non-numeric id.
    internal suspend fun loadCustomerContact(customer: Contact?): Contact? {
        val manager = ServiceLocator.createCustomerContactManagerBridge()
        val contact = customer?.run {
            val serverId = serverId ?: return null
            if (activeStatus) {
                manager.getUser(serverId.toLong())
            } else {
                manager.getDeletedUser(serverId.toLong())
            }
        }

        return contact?.let {
            val result = toContact(it)
            result.contactType = ContactType.CustomerContact
            result
        }
    }


    // Returns null for a null contact or an id with no stored row. Otherwise it returns a fresh
    // conversion marked as a personal contact.
    private suspend fun loadPersonalContact(contact: Contact?): Contact? {
        if (contact == null) return null

        val savedContact = contactProvider.queryContact(contact.id) ?: return null
        return toContact(savedContact).apply {
            contactType = ContactType.PersonalContact
        }
    }


    // Returns null for a null address without searching.
    suspend fun searchContactByEmail(emailaddress: String?): Contact? {
        return emailaddress?.let {
            contactSearcher.searchContactByEmail(it)
        }
    }


    // Returns null, not an empty list, when there are no notes. Each note with a creator costs one
    // organization search, and notes without a creator keep a null creator.
    private suspend fun getNoteListByContact(noteList: List<ContactField.Note>): List<NoteViewEntry>? {
        return if (noteList.isNotEmpty()) {
            val list = arrayListOf<NoteViewEntry>()
            noteList.forEach {
                // Resolve the creator to a contact name, falling back to the split creator text
                val creatorText: String? = it.creator?.let { creator ->
                    val searchResult = contactSearcher.searchContactOnOrganization(creator)
                    searchResult?.displayName ?: creator.toSplitName()
                }

                list.add(
                    NoteViewEntry(
                        it.id,
                        it.serverId,
                        content = it.content,
                        updatedAt = it.updatedAt,
                        creator = creatorText
                    )
                )
            }
            list
        } else null
    }



    // A null contact gives a model with no sections and null notes. Kinds with no entries are
    // skipped. For example, two phones and no email give one phone section with two entries.
    suspend fun generateDataModelFromContact(contact: Contact?): Cp2DataCardModel {
        val contactCardEntries = arrayListOf<SectionEntryItem>()
        contact ?: return Cp2DataCardModel(contactCardEntries, null)
        val contactDelta = ContactDeltaCreator().getContactDeltaByContact(contact)

        LEADING_MIMETYPES.forEach {
            val dataEntries = contactDelta.getMimeEntries(it) ?: return@forEach
            val contactEntries = dataItemsToEntries(dataEntries)
            if (contactEntries.size > 0) {
                contactCardEntries.add(SectionEntryItem(it, contactEntries))
            }
        }

        val noteList = contact.noteList
        val notes = getNoteListByContact(noteList)

        return Cp2DataCardModel(contactCardEntries, notes)
    }


    // Uses the account property as it is at call time, which the personal path may just have
    // replaced.
    private suspend fun dataItemsToEntries(dataItems: List<ValuesDelta>): List<CardViewEntry> {
        return dataItems.map {
            dataItemToEntry(it, account)
        }
    }


    private fun isMultiSection(mimetype: String): Boolean {
        return accountType?.isMultiSection(mimetype) ?: false
    }


    // Maps one data row to a display entry. The custom label is kept only for custom types and is
    // otherwise an empty string. Kinds not matched below get neither a label nor data.
    private suspend fun dataItemToEntry(dataItem: ValuesDelta, account: Account): CardViewEntry {
        var contactLabelStringResource: StringResource? = null
        var contactFieldData: String? = null

        var customLabel: String? = dataItem.getValue("CUSTOM_LABEL")
        val isCustomType = CustomLabel.isCustomSection(accountType, dataItem.mimetype, dataItem.getEditTypeValue())
        if (!isCustomType) {
            customLabel = ""
        }

        when (dataItem.mimetype) {
            DataKind.MIME_TYPE_PERSONAL -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                contactFieldData = dataItem.getValue("FIELD_DATA")
            }

            DataKind.MIME_TYPE_PHONE -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                contactFieldData = dataItem.getValue("FIELD_DATA")
            }

            DataKind.MIME_TYPE_EMAIL -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                contactFieldData = dataItem.getValue("EMAIL_FIELD_ADDRESS")
                // Organization contacts fall back to a generic "email" label when the custom label is blank
                if (entryMode == EntryMode.OrganizationContact && isCustomType) {
                    if (customLabel.isNullOrEmpty()) {
                        customLabel = getString(Res.string.email)
                    }
                }
            }

            DataKind.MIME_TYPE_STRUCTURED_POSTAL -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                val postal = PostalSplitter.Postal()
                postal.fromValues(dataItem)
                // The split postal parts are joined back into one display string.
                val diplayPostalAddress = mPostalSplitter.join(postal, true)
                contactFieldData = diplayPostalAddress
            }

            DataKind.MIME_TYPE_IM -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                contactFieldData = dataItem.getValue("FIELD_DATA")
            }

            // Only the reading-form company value is shown, and characters at or below space are
            // trimmed from both ends.
            DataKind.MIME_TYPE_ORGANIZATION -> {
                contactLabelStringResource = null
                val organization = StringBuilder()
                if (!TextUtils.isEmpty(dataItem.getValue("WORK_FIELD_YOMI_COMPANY"))) {
                    organization.append(dataItem.getValue("WORK_FIELD_YOMI_COMPANY"))
                }
                contactFieldData = organization.toString().trim { it <= ' ' }
            }

            DataKind.MIME_TYPE_WEBSITE -> {
                // Websites get a type label only when the account type treats them as a
                // multi-section. Otherwise the label resource stays null.
                if (isMultiSection(dataItem.mimetype)) {
                    contactLabelStringResource = getEditTypeLabel(dataItem)
                }
                contactFieldData = dataItem.getValue("WEBPAGE_FIELD")
            }

            DataKind.MIME_TYPE_EVENT -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                // Event values are stored as text and reformatted for display.
                contactFieldData = DateUtils.formatDate(dataItem.getValue("FIELD_DATA"))
            }

            DataKind.MIME_TYPE_NOTE -> {
                contactFieldData = dataItem.getValue("FIELD_DATA")
            }

            DataKind.MIME_TYPE_EMPLOYEE -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                contactFieldData = dataItem.getValue("FIELD_DATA")
            }

            DataKind.MIME_TYPE_CUSTOM -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                contactFieldData = dataItem.getValue("FIELD_DATA")
            }
        }

        return CardViewEntry(
            mimetype = dataItem.mimetype,
            contactTypeRes = contactLabelStringResource,
            contactTypeLabel = customLabel,
            data = contactFieldData,
            isCustomType = isCustomType
        )
    }


    private fun getEditTypeLabel(dataItem: ValuesDelta): StringResource {
        return CustomLabel.getLabelRes(accountType, dataItem.mimetype, dataItem.getEditTypeValue())
    }


    // Unknown contacts get an Overview tab instead of a Contact tab. Only customer contacts get
    // History. Sorting by tab type fixes the displayed order no matter the add order.
    suspend fun initTabs() {
        mTabs.clear()
        if (entryMode == EntryMode.UnknownContact) {
            mTabs.add(OverviewTab())
        } else {
            mTabs.add(ContactDetailTab())
        }
        mTabs.add(EmailTab())
        mTabs.add(FilesTab())

        if (entryMode == EntryMode.CustomerContact) {
            mTabs.add(HistoryTab())
        }

        mTabs.sortBy { it.getTabType() }

        _tabs.emit(mTabs)

        // Set after publishing, so every mode starts on Contact unless a later step changes the
        // selection.
        selectedTab = ContactTabType.Contact
    }


    // The parameter shadows the selectedTab field. Work runs in a launched coroutine, so callers
    // return before the flows update.
    private fun setTab(selectedTab: ContactTabType) {
        coroutineScope.launch {
            _currentTabType.emit(selectedTab)

            val value =  when (selectedTab) {
                ContactTabType.Overview -> _overview.value
                ContactTabType.Contact -> _contact.value
                ContactTabType.CustomerContact -> _customerContact.value
                ContactTabType.Organization -> _organizationContact.value
                else -> _contact.value
            }

            _currentTabContact.emit(value)

            // Adding is offered only for an Unknown contact, and only when personal contacts exist
            // or customer contacts are editable. showNewContact then applies its own checks.
            val show = if (_hasPersonalContacts.value || _customerContactEditable.value) {
                _currentTabContact.value?.contactType == ContactType.Unknown
            } else {
                false
            }

            showNewContact(show)

            // The History tab refreshes its data each time it is selected.
            if (selectedTab == ContactTabType.History) {
                contactHistoryComponent.update()
            }
        }
    }


    // No contact or an Unknown contact can never be edited. In a company folder, && binds tighter
    // than ||, so the check means customer entry mode, or a loaded customer contact with the
    // CustomerContact tab selected. Both also need a non-delete folder and editable customer
    // contacts. Personal folders and a null folder allow editing. Customer contacts elsewhere
    // follow the provision.
    override val isContactEditable: Boolean get() {
        if (_contact.value == null) return false
        if (_contact.value?.contactType == ContactType.Unknown) {
            return false
        }
        if (folder is CompanyContactFolderWithLabel) {
            val isNotDeleteFolder = (folder as CompanyContactFolderWithLabel).companyContactFolder != CompanyContactFolderItem.DeleteFolder
            val isCustomerContact = isEntryCustomerContact() || (_customerContact.value != null) && selectedTab == ContactTabType.CustomerContact
            return isNotDeleteFolder && isCustomerContact && _customerContactEditable.value
        } else if (folder is PersonalContactFolder) {
            return true
        } else if (_contact.value?.contactType == ContactType.CustomerContact) {
            return _customerContactEditable.value
        } else if (folder == null) {
            return true
        }
        return false
    }


    override val isUseFavorites: Boolean get() {
        // Favorites are offered only for editable contacts opened in customer mode.
        return isContactEditable && isEntryCustomerContact()
    }


    override fun selectTab(index: Int) {
        // Out-of-range indexes are ignored, leaving the current tab as it is.
        if (index >= 0 && index < mTabs.size) {
            selectedTab = mTabs[index].getTabType()
            setTab(selectedTab)
        }
    }


    // None maps to the first position. A tab type missing from mTabs gives -1.
    override fun getTabIndex(tab: ContactTabType): Int {
        if (tab == ContactTabType.None) {
            return 0
        }
        return mTabs.indexOfFirst { it.getTabType() == tab }
    }


    // Opens a new message to the address. The recipient name is the current contact's display
    // name, or the address itself when there is no contact.
    override fun openComposeView(email: String) {
        val composeArg = ComposeWindowArg(
            ComposeType.New,
            false,
            -1L,
            account.id,
            toList = listOf(
                Address(
                    displayName = _contact.value?.displayName ?: email,
                    address = email,
                )
            ),
        )
        // The compose window uses the current account's id as the sending account.
        appRouter.showCompose(composeArg)
    }


    override fun openLink(link: String) {
        openUrlInBrowserUseCase(addHttpIfNeeded(link))
    }


    private fun addHttpIfNeeded(url: String): String {
        return if (!url.startsWith("http://") && !url.startsWith("https://")) {
            "http://$url"
        } else {
            url
        }
    }


    // Writes to the AWT system clipboard with no clipboard owner.
    fun copyTextToClipboard(text: String) {
        val stringSelection = StringSelection(text)
        val clipboard: Clipboard = Toolkit.getDefaultToolkit().systemClipboard
        clipboard.setContents(stringSelection, null)
    }


    override fun onNew(mode: EntryMode) {
        // Does nothing while there is no overview contact.
        _overview.value?.let { contact ->
            appRouter.addContact(account, contact, mode)
        }
    }


    override fun onEdit() {
        // When a customer contact exists it is edited instead of the main contact.
        appRouter.editContact(account, _customerContact.value ?: _contact.value, entryMode, ContactEditMode.NORMAL)
    }


    override fun onFavoritesContact(favorite: Boolean) {
        // Contacts without a serverId are skipped, since the update goes through the customer
        // contact bridge.
        coroutineScope.launch(Dispatchers.IO) {
            val customerContactBridge = ServiceLocator.createCustomerContactManagerBridge()
            val contact = _contact.value ?: return@launch
            contact.serverId?.let {
                favoritesCustomerContact(contact, customerContactBridge, favorite)
            }
        }
    }


    override fun onDismissClicked() {
        closeDialog()
    }


    override fun copyData(copy: String?) {
        copy?.let(::copyTextToClipboard)
    }


    // Sets values directly. Cards, categories and tabs are not cleared here.
    private fun resetContacts() {
        _contact.value = null
        _overview.value = null
        _customerContact.value = null
        _organizationContact.value = null
    }


    // `favorite` is the current state; the update toggles it.
    private suspend fun favoritesCustomerContact(
        contact: Contact,
        customerContactBridge: CustomerContactManagerBridge,
        favorite: Boolean,
    ) {
        // The finally block resets the progress dialog even when the update throws.
        try {
            _progressDialog.value = ProgressDialogState.Loading(
                title = getString(Res.string.updating),
            )

            // Asks the server for the opposite state. For example, favorite=false requests true.
            val updated = customerContactBridge.updateFavorite(contact.toEntity(), !favorite)
            if (updated) {
                _favorite.emit(!favorite)
                val favoriteHandler = this.favoriteHandler
                if (favoriteHandler != null) {
                    favoriteHandler.invoke(contact, !favorite)
                } else {
                    // In the favorites folder the contact is removed, elsewhere it is refreshed in place
                    val folder = (folder as? CompanyContactFolderWithLabel)?.companyContactFolder
                    GlobalBroker.publish(
                        EventNotification.RefreshContact(
                            EventNotification.RefreshState.UPDATE_ITEM.takeIf { folder != CompanyContactFolderItem.Favorite } ?: EventNotification.RefreshState.DELETE,
                            contact.serverId, currentPosition = 0.takeIf { folder == CompanyContactFolderItem.Favorite } ?: -1
                        )
                    )
                }
            } else {
                // The error names the attempted change: adding when favorite was false, removing
                // otherwise.
                val errorString = getString(
                    Res.string.error_update_customer_contacts_set_favorite.takeIf { !favorite }
                        ?: Res.string.error_update_customer_contacts_remove_favorite
                )
                val message = errorString
                val screenType = ScreenType(AppPane.ContactsPane)
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        message = message,
                        screenType = screenType,
                    )
                )

            }

        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }

    // Overload keyed by server id that always looks up active users. Null gives null, and a
    // non-numeric id throws from toLong.
    internal suspend fun loadCustomerContact(serverId: String?): Contact? {
        val manager = ServiceLocator.createCustomerContactManagerBridge()
        val contact = serverId?.run {
            manager.getUser(serverId.toLong())
        }

        return contact?.let {
            val result = toContact(it)
            result.contactType = ContactType.CustomerContact
            result
        }
    }
}
