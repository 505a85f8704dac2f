package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.CustomerContactError
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.People
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import com.ninefolders.hd3.domain.repository.ContactsRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.rework.foundation.model.customercontact.CustomerContactListUser
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.model.contacts.account.AccountType
import so.rework.app.ui.model.contacts.account.AccountTypeProvider
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.category.CategoryComponent
import so.rework.app.ui.screens.contacts.ContactLoader
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.windows.AppRouter

class DefaultContactEditComponent(
    componentContext: ComponentContext,
    private val account: Account,
    private val entryMode: EntryMode,
    private val contact: Contact?,
    private val appRouter: AppRouter,
    private val newContact: Boolean,
    private val editMode: ContactEditMode,
    appWindowClass: AppWindowClass,
) : BaseAppWindowComponent(null, componentContext, appWindowClass), ContactEditComponent {

    companion object {
        const val TAG = "EditContact"
        const val EDIT_PHOTO_SIZE = 150
    }

    private val _viewingContact = MutableStateFlow<Contact?>(null)
    override val viewingContact = _viewingContact.asStateFlow()

    private val _invalidEmailAlert: MutableStateFlow<List<String>?> = MutableStateFlow(null)
    override val invalidEmailAlert = _invalidEmailAlert.asSharedFlow()

    private val _loading = MutableSharedFlow<Boolean>()
    override val loading: SharedFlow<Boolean> = _loading.asSharedFlow()

    private val _customerContactErrorDialog = MutableSharedFlow<CustomerContactError>()
    override val customerContactErrorDialog: SharedFlow<CustomerContactError> =
        _customerContactErrorDialog.asSharedFlow()

    private val _duplicateUsers: MutableStateFlow<List<CustomerContactListUser>> =
        MutableStateFlow(emptyList())
    override val duplicateUsers: StateFlow<List<CustomerContactListUser>> =
        _duplicateUsers.asStateFlow()

    private val _duplicatePeople: MutableStateFlow<List<People>> =
        MutableStateFlow(emptyList())
    override val duplicatePeople: StateFlow<List<People>> =
        _duplicatePeople.asStateFlow()


    private var _isCompanyLogoPhoto = MutableSharedFlow<Boolean>()
    override val isCompanyLogoPhoto =
        _isCompanyLogoPhoto.asSharedFlow()

    // [Start] original Contact ---------------------------------------------------------
    private var orgContact: Contact? = null
    private var editContact: Contact? = null
    // [End] original Contact ---------------------------------------------------------

    // [Start] Structure Name ---------------------------------------------------------
    private val _structureName = MutableStateFlow(ContactField.StructureName())
    override val structureName = _structureName.asStateFlow()
    // [End] Structure Name -----------------------------------------------------------

    // [Start] Organization -----------------------------------------------------------
    private val _organization = MutableStateFlow(ContactField.Organization())
    override val organization = _organization.asStateFlow()
    // [end] Organization -------------------------------------------------------------

    private val contactProvider: ContactProviderHelper = ServiceLocator.contactsProvider
    private val contactLoader: ContactLoader = ContactLoader()
    private val accountRepository: AccountRepository = ServiceLocator.accountRepository
    private val mailboxRepository: MailboxRepository = ServiceLocator.mailboxRepository
    private val categoryRepository: CategoryRepository = ServiceLocator.categoryRepository

    // [Start] contact fields ---------------------------------------------------------
    var emailList: SnapshotStateList<ContactField.EmailAddress> = mutableStateListOf()
    var phoneList: SnapshotStateList<ContactField.PhoneNumber> = mutableStateListOf()
    var eventList: SnapshotStateList<ContactField.EventDate> = mutableStateListOf()
    var webSiteList: SnapshotStateList<ContactField.WebUrl> = mutableStateListOf()
    var relationList: SnapshotStateList<ContactField.Relation> = mutableStateListOf()
    var structuredPostalList: SnapshotStateList<ContactField.ContactAddress> = mutableStateListOf()
    var noteList: SnapshotStateList<ContactField.Note> = mutableStateListOf()
    var customList: SnapshotStateList<ContactField.Custom> = mutableStateListOf()
    var categoryList: MutableState<List<Category>> = mutableStateOf(emptyList())

    var entryContactMode: EntryMode = entryMode

    private val _profilePhotoByteArray = MutableStateFlow<ByteArray?>(null)
    override val profilePhotoByteArray = _profilePhotoByteArray.asStateFlow()

    private val _profilePhotoSize = MutableStateFlow(0L)
    override val profilePhotoSize = _profilePhotoSize.asStateFlow()

    // if profile photo is exists, this flow updated with true. Otherwise, false
    private val _hasProfilePhoto = MutableStateFlow(false)
    override val hasProfilePhoto = _hasProfilePhoto.asStateFlow()

    // [End] contact fields -----------------------------------------------------------

    private val _useCategory = MutableStateFlow(false)
    override val useCategory = _useCategory.asStateFlow()

    private val _useCustomFieldSection = MutableStateFlow(false)
    override val useCustomFieldSection = _useCustomFieldSection.asStateFlow()

    private val _contactAccountType = MutableStateFlow<AccountType?>(null)
    override val contactAccountType = _contactAccountType.asStateFlow()

    private val _editable = MutableStateFlow(true)
    override val editable = _editable.asStateFlow()

    private val _folders = MutableStateFlow<List<PersonalContactFolder>?>(null)
    override val folders = _folders.asStateFlow()

    private val _currentFolder = MutableStateFlow<PersonalContactFolder?>(null)
    override val currentFolder = _currentFolder.asStateFlow()

    private var folderEntity: PersonalContactFolder? = null

    private var accounts: List<AccountEntity>? = null
    private var currentAccount: AccountEntity? = null
    private var accountType: AccountType? = null

    private var accountTypeProvider = AccountTypeProvider()

    private val outCalendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US)
    private val contactEventDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private val contactRepository: ContactsRepository = ServiceLocator.contactsRepository

    private val contactNameSplitter by lazy {
        ServiceLocator.createContactNameSplitter()
    }

    init {
        coroutineScope.launch(Dispatchers.IO) {
            loadContactByEntryMode()
        }
    }

    private val categoryPickerNavigation = SlotNavigation<CategoryDialogConfig>()
    override val dialogCategoryPicker: Value<ChildSlot<*, CategoryComponent>> =
        childSlot(
            source = categoryPickerNavigation,
            serializer = null,
            key = "categoryPickerSlot",
            handleBackButton = false,
            childFactory = ::createCategoryPicker,
        )

    val dialogNavigation = SlotNavigation<DetailDialogConfig>()
    override val dialog: Value<ChildSlot<*, DialogComponent>> =
        childSlot(
            source = dialogNavigation,
            serializer = null,
            handleBackButton = true,
            childFactory = ::createContactDetail,
        )

}
