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

class DefaultContactDetailComponent(
    componentContext: ComponentContext,
    private var account: Account,
    private val folder: NavigationFolder?,
    private var entryMode: EntryMode,
    private var people: Contact?,
    private val appRouter: AppRouter,
    private val favoriteHandler: ((Contact, Boolean) -> Unit)? = null,
    private val closeDialog: () -> Unit = { }
) : BaseAppWindowComponent(appRouter, componentContext, AppWindowClass.ContactDetail),
    ContactDetailComponent {

    private var canAddContactByAppConfig = true

    private val _contact = MutableStateFlow<Contact?>(null)
    override val contact: StateFlow<Contact?> = _contact.asStateFlow()

    private val _folders = MutableStateFlow<List<MailboxEntity>?>(null)
    override val folders: StateFlow<List<MailboxEntity>?> = _folders.asStateFlow()

    private val _currentFolder = MutableStateFlow<MailboxEntity?>(null)
    private val currentFolder: StateFlow<MailboxEntity?> = _currentFolder.asStateFlow()

    private val _currentTabContact = MutableStateFlow<Contact?>(null)
    private val currentTabContact: StateFlow<Contact?> = _currentTabContact.asStateFlow()

    private val _overview = MutableStateFlow<Contact?>(null)
    private val overview: StateFlow<Contact?> = _overview.asStateFlow()

    private val _customerContact = MutableStateFlow<Contact?>(null)
    private val _organizationContact = MutableStateFlow<Contact?>(null)

    private val _tabs = MutableStateFlow<List<ContactTab>>(emptyList())
    private val tabs: StateFlow<List<ContactTab>> = _tabs.asStateFlow()

    private val _currentTabType = MutableStateFlow(ContactTabType.None)
    private val currentTabType: StateFlow<ContactTabType> = _currentTabType.asStateFlow()

    private val _contactCardModel = MutableStateFlow<Cp2DataCardModel?>(null)
    private val contactCardModel: StateFlow<Cp2DataCardModel?> = _contactCardModel.asStateFlow()

    private val _contactOverviewCardModel = MutableStateFlow<Cp2DataCardModel?>(null)
    private val contactOverviewCardModel: StateFlow<Cp2DataCardModel?> =
        _contactOverviewCardModel.asStateFlow()

    private val _contactOrganizationCardModel = MutableStateFlow<Cp2DataCardModel?>(null)
    private val contactOrganizationCardModel: StateFlow<Cp2DataCardModel?> =
        _contactOrganizationCardModel.asStateFlow()

    private val _contactCustomerCardModel = MutableStateFlow<Cp2DataCardModel?>(null)
    private val contactCustomerCardModel: StateFlow<Cp2DataCardModel?> =
        _contactCustomerCardModel.asStateFlow()

    private val _categoryList = MutableStateFlow<List<Category>>(emptyList())
    private val categoryList: StateFlow<List<Category>> = _categoryList.asStateFlow()

    private val _newContact = MutableStateFlow(false)
    private val newContact: StateFlow<Boolean> = _newContact.asStateFlow()

    private val _favorite = MutableStateFlow(false)
    private val favorite: StateFlow<Boolean> = _favorite.asStateFlow()

    private val _editable = MutableStateFlow(false)
    private val editable: StateFlow<Boolean> = _editable.asStateFlow()

    private val _deletable = MutableStateFlow(true)
    private val deletable: StateFlow<Boolean> = _deletable.asStateFlow()

    private val _customerContactEditable = MutableStateFlow(true)
    private val customerContactEditable: StateFlow<Boolean> = _customerContactEditable.asStateFlow()

    private val _hasPersonalContacts = MutableStateFlow(false)
    private val hasPersonalContacts: StateFlow<Boolean> = _hasPersonalContacts.asStateFlow()

    private val contactSearcher = ContactSearcher()
    private val openUrlInBrowserUseCase: OpenUrlInBrowserUseCase = OpenUrlInBrowserUseCase(
        OpenPathInSystemUseCase(ServiceLocator.shellManager)
    )
    private val contactProvider = ServiceLocator.contactsProvider
    private val mailboxRepository = ServiceLocator.mailboxRepository
    private val accountRepository = ServiceLocator.accountRepository
    private val categoryRepository = ServiceLocator.categoryRepository

    private val contactEmailListComponent: ContactEmailListComponent =
        DefaultContactEmailListComponent(
            childContext("ContactEmailList"),
            account,
            contact,
            appRouter
        )

    private val contactFileListComponent: ContactFileListComponent =
        DefaultContactFileListComponent(
            childContext("ContactFileList"),
            account,
            contact,
            appRouter
        )

    private val contactHistoryComponent: ContactHistoryComponent =
        DefaultContactHistoryComponent(
            childContext("ContactHistory"), account, contact, appRouter
        )

    private var mTabs: MutableList<ContactTab> = ArrayList()
    private var selectedTab: ContactTabType = ContactTabType.None
    private var accountType: AccountType? = null
    private var accountTypeProvider = AccountTypeProvider()
    private val appConfigManager = ServiceLocator.appConfigManager
    private val mPostalSplitter = PostalSplitter(Locale.getDefault())

    init {
        watchAppChange()
        // Resolve app-config and workspace permissions before loading the contact.
        getCoroutineScope().launch(Dispatchers.IO) {
            canAddContactByAppConfig = appConfigManager.getAppStoreType() != AppConfigStoreType.MarketProfile
                    && ServiceLocator.preferenceRepository.getWorkspaceProvision()?.enableSharedContacts == true
            accountRepository.getAccounts().forEach { account ->
                if (account.isSupportCardDAV || account.isGmailProtocolType) {
                    _hasPersonalContacts.emit(true)
                }
            }

            var customerEditable = ServiceLocator.workspaceRepository.provision?.sharedContactsEditableByUser ?: true
            if (ServiceLocator.workspaceRepository.workspaceRole == WorkspaceRole.Admin) {
                customerEditable = true
            }
            _customerContactEditable.emit(customerEditable)
            loadContactByEntryMode()
        }
    }

    companion object {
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
}
