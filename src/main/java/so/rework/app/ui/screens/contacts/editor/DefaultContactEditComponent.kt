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
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.confirm_discard
import app.rendavan.desktop.desktop.generated.resources.error_create_customer_contact
import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.router.slot.dismiss
import com.ninefolders.hd3.domain.manager.ContactNameSplitter
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.contact.CustomerContactStatus
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import org.jetbrains.compose.resources.getString
import org.koin.core.component.inject
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue
import com.ninefolders.hd3.data.model.mapper.createContentValue
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.rendavan.desktop.desktop.generated.resources.contactSavedToast
import com.ninefolders.hd3.domain.entity.ContactEntity
import kotlinx.coroutines.flow.update
import so.rework.app.ui.screens.contacts.utils.EmailValidator
import app.rendavan.desktop.desktop.generated.resources.error_add_to_company_contacts
import kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST
import com.ninefolders.hd3.data.model.CategoryProxy
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.Label
import kotlinx.coroutines.CoroutineDispatcher
import com.ninefolders.hd3.domain.debug.NPDebug
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import androidx.compose.runtime.internal.StabilityInferred
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.mapper.toUiMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import so.rework.app.ui.screens.contacts.details.extension.toCategory
import app.rendavan.desktop.desktop.generated.resources.custom_section
import com.ninefolders.hd3.domain.model.contact.DataContactField
import org.jetbrains.compose.resources.StringResource
import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditType
import com.arkivanov.decompose.router.slot.activate
import com.ninefolders.hd3.domain.extension.fromCustomerContactList
import com.ninefolders.hd3.domain.model.CategoryKind
import com.rework.foundation.model.customercontact.CustomerContactDuplicateAction
import so.rework.app.ui.screens.category.getCategoryId
import so.rework.app.ui.screens.contacts.list.customer.extension.toContact
import android.content.ContentValues
import com.ninefolders.hd3.data.model.mapper.toEntity
import com.ninefolders.hd3.data.model.mapper.toContact
import so.rework.app.ui.screens.contacts.custom.CustomLabel
import java.awt.Graphics2D
import java.awt.Image
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import so.rework.app.ui.model.contacts.account.ContactKindContract
import so.rework.app.ui.screens.base.AppWindowComponentContext
import app.rendavan.desktop.desktop.generated.resources.categories
import so.rework.app.data.category.CustomerContactCategoryStore
import so.rework.app.data.category.GoogleCategoryStore
import so.rework.app.ui.screens.category.DefaultCategoryComponent
import so.rework.app.ui.screens.contacts.details.DefaultContactDetailComponent

/**
 * Holds the edit state for one window; entryMode picks the personal-contact path (local provider,
 * folders, duplicate people) or the customer-contact path (server ids, email validation, duplicate
 * users), and a null contact starts a blank form in the first editable folder.
 */
class DefaultContactEditComponent(
    componentContext: ComponentContext,
    internal val account: Account,
    private val entryMode: EntryMode,
    private val contact: Contact?,
    private val appRouter: AppRouter,
    private val newContact: Boolean,
    private val editMode: ContactEditMode,
    appWindowClass: AppWindowClass,
) : BaseAppWindowComponent(null, componentContext, appWindowClass), ContactEditComponent {

    companion object {
        const val TAG = "EditContact"
        /**
         * Equals the 150 pixel target written as a literal in both image conversion methods near
         * the end of the class.
         */
        const val EDIT_PHOTO_SIZE = 150
    }

    /**
     * Receives the contact exactly as loadContact got it from ContactLoader; editCustomerContact
     * later reads its picture URL to tell whether the user removed an existing server photo.
     */
    private val _viewingContact = MutableStateFlow<Contact?>(null)
    override val viewingContact = _viewingContact.asStateFlow()

    /**
     * Stays null until saveOrUpdateContact finds invalid addresses, then holds that list; because
     * the backing flow is a state flow, a collector that subscribes late still receives the last
     * list.
     */
    private val _invalidEmailAlert: MutableStateFlow<List<String>?> = MutableStateFlow(null)
    override val invalidEmailAlert = _invalidEmailAlert.asSharedFlow()

    /**
     * Has no replay, so a true or false only reaches collectors active at that moment; each save
     * routine emits true on entry and false in a finally block.
     */
    private val _loading = MutableSharedFlow<Boolean>()
    override val loading: SharedFlow<Boolean> = _loading.asSharedFlow()

    /**
     * Carries ErrorCreateContact or ErrorUpdateContact from saveOrUpdateCustomerContact whenever a
     * customer save or update does not end in Success.
     */
    private val _customerContactErrorDialog = MutableSharedFlow<CustomerContactError>()
    override val customerContactErrorDialog: SharedFlow<CustomerContactError> =
        _customerContactErrorDialog.asSharedFlow()

    /**
     * Filled through showDuplicateUsers, narrowed to one entry by onSelectDuplicateUser, and
     * emptied by onCancelDuplicate or a successful duplicateContactProcess; onSave reads it to
     * decide whether to show its error toast.
     */
    private val _duplicateUsers: MutableStateFlow<List<CustomerContactListUser>> =
        MutableStateFlow(emptyList())
    override val duplicateUsers: StateFlow<List<CustomerContactListUser>> =
        _duplicateUsers.asStateFlow()

    /**
     * Filled by saveOrUpdatePersonalContact when local contacts share an email or phone with the
     * new contact, and emptied by cancel, by a completed merge or replace, or by
     * createNewPersonalContactIgnoringDuplicates.
     */
    private val _duplicatePeople: MutableStateFlow<List<People>> =
        MutableStateFlow(emptyList())
    override val duplicatePeople: StateFlow<List<People>> =
        _duplicatePeople.asStateFlow()


    private var _isCompanyLogoPhoto = MutableSharedFlow<Boolean>()
    override val isCompanyLogoPhoto =
        _isCompanyLogoPhoto.asSharedFlow()

    // [Start] original Contact ---------------------------------------------------------
    private var orgContact: Contact? = null
    /**
     * Replaced on every setContactFromUI call, so any reader sees the form as of the last save
     * attempt or change check, not live edits.
     */
    internal var editContact: Contact? = null
    // [End] original Contact ---------------------------------------------------------

    // [Start] Structure Name ---------------------------------------------------------
    private val _structureName = MutableStateFlow(ContactField.StructureName())
    /**
     * Each setNameField call swaps in a new StructureName, so collectors see every keystroke;
     * empty optional parts are turned into null only when the contact is rebuilt for saving.
     */
    override val structureName = _structureName.asStateFlow()
    // [End] Structure Name -----------------------------------------------------------

    // [Start] Organization -----------------------------------------------------------
    private val _organization = MutableStateFlow(ContactField.Organization())
    override val organization = _organization.asStateFlow()
    // [end] Organization -------------------------------------------------------------

    internal val contactProvider: ContactProviderHelper = ServiceLocator.contactsProvider
    private val contactLoader: ContactLoader = ContactLoader()
    private val accountRepository: AccountRepository = ServiceLocator.accountRepository
    private val mailboxRepository: MailboxRepository = ServiceLocator.mailboxRepository
    private val categoryRepository: CategoryRepository = ServiceLocator.categoryRepository

    // [Start] contact fields ---------------------------------------------------------
    var emailList: SnapshotStateList<ContactField.EmailAddress> = mutableStateListOf()
    /**
     * Like emailList above, these lists are edited row by row by index from the UI;
     * setContactFromUI keeps only rows whose main value is non-empty, so the blank rows added by
     * initContactSections never reach storage.
     */
    var phoneList: SnapshotStateList<ContactField.PhoneNumber> = mutableStateListOf()
    var eventList: SnapshotStateList<ContactField.EventDate> = mutableStateListOf()
    var webSiteList: SnapshotStateList<ContactField.WebUrl> = mutableStateListOf()
    var relationList: SnapshotStateList<ContactField.Relation> = mutableStateListOf()
    var structuredPostalList: SnapshotStateList<ContactField.ContactAddress> = mutableStateListOf()
    var noteList: SnapshotStateList<ContactField.Note> = mutableStateListOf()
    var customList: SnapshotStateList<ContactField.Custom> = mutableStateListOf()
    /**
     * For customer contacts only categories with a syncId become labels on save; for other modes
     * the local category id is used.
     */
    var categoryList: MutableState<List<Category>> = mutableStateOf(emptyList())

    /**
     * All mode checks go through this var except the label and category mapping in
     * setContactFromUI, which reads the constructor value entryMode instead.
     */
    var entryContactMode: EntryMode = entryMode

    /**
     * Null means the form has no photo; setContactFromUI treats null as a removal and, when the
     * stored contact had a photo, marks the picture as changed.
     */
    internal val _profilePhotoByteArray = MutableStateFlow<ByteArray?>(null)
    override val profilePhotoByteArray = _profilePhotoByteArray.asStateFlow()

    internal val _profilePhotoSize = MutableStateFlow(0L)
    override val profilePhotoSize = _profilePhotoSize.asStateFlow()

    // if profile photo is exists, this flow updated with true. Otherwise, false
    internal val _hasProfilePhoto = MutableStateFlow(false)
    override val hasProfilePhoto = _hasProfilePhoto.asStateFlow()

    // [End] contact fields -----------------------------------------------------------

    private val _useCategory = MutableStateFlow(false)
    override val useCategory = _useCategory.asStateFlow()

    /**
     * Set by loadContactType: true only for the CustomerContact and GoogleContact account types.
     */
    private val _useCustomFieldSection = MutableStateFlow(false)
    override val useCustomFieldSection = _useCustomFieldSection.asStateFlow()

    private val _contactAccountType = MutableStateFlow<AccountType?>(null)
    override val contactAccountType = _contactAccountType.asStateFlow()

    private val _editable = MutableStateFlow(true)
    override val editable = _editable.asStateFlow()

    /**
     * Null until loadFolders runs; afterwards it holds only the folders whose permission allows
     * editing.
     */
    private val _folders = MutableStateFlow<List<PersonalContactFolder>?>(null)
    override val folders = _folders.asStateFlow()

    private val _currentFolder = MutableStateFlow<PersonalContactFolder?>(null)
    override val currentFolder = _currentFolder.asStateFlow()

    /**
     * Target folder for saving: its accountKey and id become the contact's account id and mailbox
     * or folder id on insert and update, with account.id and -1 used when it is null.
     */
    internal var folderEntity: PersonalContactFolder? = null

    /**
     * Filled by loadAccount; changeFolder looks up the account of a newly chosen folder in this
     * list.
     */
    private var accounts: List<AccountEntity>? = null
    private var currentAccount: AccountEntity? = null
    private var accountType: AccountType? = null

    private var accountTypeProvider = AccountTypeProvider()

    /**
     * The calendar's time is fixed when the component is built, so addEventEditType defaults every
     * new event to that day; the formatter uses the JVM default time zone, since the UTC zone of
     * the calendar does not travel with the Date it returns.
     */
    private val outCalendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US)
    private val contactEventDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private val contactRepository: ContactsRepository = ServiceLocator.contactsRepository

    /**
     * Built on first use, which is the first getContactEntity(user) call.
     */
    private val contactNameSplitter by lazy {
        ServiceLocator.createContactNameSplitter()
    }

    /**
     * Loading is asynchronous, so the flows and lists start at their defaults and the UI shows an
     * empty form until loadContactByEntryMode finishes.
     */
    init {
        coroutineScope.launch(Dispatchers.IO) {
            loadContactByEntryMode()
        }
    }

    /**
     * Holds at most one category picker; showCategoryPicker activates it, and both the picker's
     * dismiss callback and its selection callbacks close it, while handleBackButton = false leaves
     * the back button to the window.
     */
    private val categoryPickerNavigation = SlotNavigation<CategoryDialogConfig>()
    override val dialogCategoryPicker: Value<ChildSlot<*, CategoryComponent>> =
        childSlot(
            source = categoryPickerNavigation,
            serializer = null,
            key = "categoryPickerSlot",
            handleBackButton = false,
            childFactory = ::createCategoryPicker,
        )

    /**
     * With serializer null the dialog is not saved into restored state; the back button closes it,
     * as does the detail component's closeDialog callback.
     */
    val dialogNavigation = SlotNavigation<DetailDialogConfig>()
    override val dialog: Value<ChildSlot<*, DialogComponent>> =
        childSlot(
            source = dialogNavigation,
            serializer = null,
            handleBackButton = true,
            childFactory = ::createContactDetail,
        )




    /**
     * ignoreEmailAddress is null on a first attempt; the invalid-email dialog's ignore action
     * calls onSave again with the flagged addresses, which makes saveOrUpdateContact skip
     * validation and hand the list to the save closures.
     */
    override fun onSave(ignoreEmailAddress: List<String>?) {
        coroutineScope.launch {
            val isSaved = confirmSaveSelected(ignoreEmailAddress)
            if (isSaved) {
                closeEditWindow()
            } else {
                // These flows were already filled by the save before it returned false, so reading
                // them here tells a duplicate stop apart from a plain failure.
                val hasDuplicateContact = duplicatePeople.value.isNotEmpty()
                val hasDuplicateUser = duplicateUsers.value.isNotEmpty()

                // duplicates found by the save are left for the user to resolve, no error toast then
                if (!hasDuplicateContact && !hasDuplicateUser) {
                    GlobalBroker.publish(
                        EventNotification.ShowToastMessage(
                            message = getString(Res.string.error_create_customer_contact),
                            screenType = ScreenType(AppPane.ContactsPane)
                        )
                    )
                }
            }
        }
    }



    /**
     * A pending change asks for confirmation first; with no change the window closes at once.
     */
    override fun onClose() {
        coroutineScope.launch {
            val isChanged = checkChanged()
            if (isChanged) {
                showDiscardConfirm()
            } else {
                setOpen(false)
            }
        }
    }


    /**
     * Any answer other than Ok, including closing the dialog, keeps the window open with its
     * edits.
     */
    private suspend fun showDiscardConfirm() {
        val dialogInfo = DialogInfo(
            title = null,
            message = StringValue(rawString = getString(Res.string.confirm_discard)),
        )

        val result = showUserActionDialogAndWait(dialogInfo)
        if (result != DialogUserAction.Ok) {
            return
        }

        setOpen(false)
    }


    /**
     * setContactFromUI creates an empty orgContact when none was loaded, so for a new contact the
     * form is compared with a blank Contact; as a side effect editContact is rebuilt here.
     */
    private fun checkChanged(): Boolean {
        setContactFromUI()
        val edit = editContact ?: return false
        val org = orgContact ?: return false
        return org.different(edit)
    }


    /**
     * Launches on the component scope so that callers running on the IO dispatcher can close the
     * window too.
     */
    private fun closeEditWindow() {
        coroutineScope.launch {
            setOpen(false)
        }
    }


    /**
     * Passes the three known modes through and maps any other mode to UnknownContact.
     */
    private fun getEntryMode(): EntryMode {
        return when (entryContactMode) {
            EntryMode.PersonalContact -> {
                EntryMode.PersonalContact
            }

            EntryMode.CustomerContact -> {
                EntryMode.CustomerContact
            }

            EntryMode.OrganizationContact -> {
                EntryMode.OrganizationContact
            }

            else -> {
                EntryMode.UnknownContact
            }
        }
    }


    /**
     * The refresh event carries editContact's serverId and id so lists can locate the item, ADD
     * for new contacts and UPDATE_ITEM otherwise; personal contacts also request a sync after a
     * successful save.
     */
    private suspend fun confirmSaveSelected(
        ignoreEmailAddress: List<String>? = null,
    ): Boolean {
        val result = if (isNew()) {
            saveContact(ignoreEmailAddress)
        } else {
            updateContact(ignoreEmailAddress)
        }

        if (result) {
            if (isNew()) {
                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        EventNotification.RefreshState.ADD,
                        editContact?.serverId,
                        editContact?.id,
                    ),
                )
            } else {
                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        EventNotification.RefreshState.UPDATE_ITEM,
                        editContact?.serverId,
                        editContact?.id,
                    )
                )
            }
            if (entryContactMode == EntryMode.PersonalContact) {
                GlobalBroker.publish(EventNotification.RequestContactSync)
            }
        }
        return result
    }


    /**
     * Example: a personal contact with orgContact id -1 is new; a customer contact without
     * serverId is new; a local personal contact with id 42 and no serverId is also reported new,
     * yet saveOrUpdatePersonalContact still updates it because it branches on id, not on this
     * result.
     */
    private fun isNew(): Boolean {
        if (entryContactMode == EntryMode.PersonalContact && orgContact?.id == -1L) {
            return true
        }

        if (orgContact?.serverId == null) {
            return true
        }
        return false
    }


    /**
     * Rebuilds editContact first; accountUpdated comes from updateMailboxIdIfNeeded, which returns
     * false, and is passed on as changeMailboxId.
     */
    private suspend fun updateContact(
        ignoreEmailAddress: List<String>? = null,
    ): Boolean {
        setContactFromUI()
        val accountUpdated = updateMailboxIdIfNeeded()
        if (entryContactMode == EntryMode.PersonalContact) {
            return saveOrUpdatePersonalContact()
        } else {
            val status = saveOrUpdateContact(accountUpdated, ignoreEmailAddress)
            return status == CustomerContactStatus.Success
        }
    }


    private fun updateMailboxIdIfNeeded(): Boolean {
        return false
    }

    /**
     * Same split as updateContact: personal contacts go to saveOrUpdatePersonalContact, and for
     * everything else only a Success status counts as saved.
     */
    private suspend fun saveContact(ignoreEmailAddress: List<String>? = null): Boolean {
        setContactFromUI()

        if (entryContactMode == EntryMode.PersonalContact) {
            return saveOrUpdatePersonalContact()
        }

        val result = saveOrUpdateContact(ignoreEmailList = ignoreEmailAddress)

        return result == CustomerContactStatus.Success
    }


    /**
     * The dialog itself runs in DefaultContactEditComponentShowInvalidEmailAlertDialogClosure on
     * the component scope, which receives the address list, this component and ignoreEmail, the
     * callback that retries the save.
     */
    private fun showInvalidEmailAlertDialog(
        invalidEmailList: List<String>,
        useSKip: Boolean = false,
        ignoreEmail: () -> Unit,
    ) {
        coroutineScope.launch(
            block = DefaultContactEditComponentShowInvalidEmailAlertDialogClosure(invalidEmailList, this, ignoreEmail)
        )
    }


    /**
     * Id -1 marks a contact never stored locally, which is checked for duplicates and then
     * inserted; any other id is updated in place. The finally block clears loading even when the
     * insert or update throws, and the exception still propagates.
     */
    private suspend fun saveOrUpdatePersonalContact(): Boolean {
        val contact = editContact ?: return false

        try {
            _loading.emit(true)
            if (contact.id == -1L) {
                // check duplication.
                val duplicatePeople = checkPersonalContactDuplicates(contact)
                if (duplicatePeople.isNotEmpty()) {
                    // Loading is cleared before the duplicate list is shown so the duplicate UI is
                    // not covered; the finally block emits false a second time.
                    _loading.emit(false)
                    _duplicatePeople.emit(duplicatePeople)
                    return false
                } else {
                    return createContact(contact)
                }
            } else {
                return updateContact(contact)
            }
        } finally {
            _loading.emit(false)
        }
    }


    /**
     * Matches by the already filtered email and phone lists and keeps only local contacts; the id
     * comparison drops the edited contact itself when it is updated, while a new contact's -1
     * excludes nothing.
     */
    private suspend fun checkPersonalContactDuplicates(contact: Contact): List<People> {
        return withContext(Dispatchers.IO) {
            val emails = contact.emailList
            val phones = contact.phoneList
            contactProvider.queryContactsByEmailsAndPhones(emails, phones).filter {
                it.contactType.isLocalContacts && it.id != contact.id
            }
        }
    }


    /**
     * The insert runs in DefaultContactEditComponentCreateContactClosure2 on the IO dispatcher,
     * given the contact and this component; its Boolean is the result.
     */
    private suspend fun createContact(contact: Contact): Boolean {
        return withContext(Dispatchers.IO, DefaultContactEditComponentCreateContactClosure2(contact, this))
    }


    override val isPersonalContact: Boolean get() {
        return entryContactMode == EntryMode.PersonalContact
    }




    /**
     * Runs on the Main dispatcher; a non-empty serverId means the contact already exists on the
     * server and is updated, otherwise it is created with a duplicate check. Email validation runs
     * only when no ignore list was given, so a retry from the dialog skips it.
     */
    private suspend fun saveOrUpdateContact(changeMailboxId: Boolean = false, ignoreEmailList: List<String>? = null): CustomerContactStatus = withContext(Dispatchers.Main) {
        // Shows the invalid email alert and returns a failure status when the contact has invalid emails
        fun checkInvalidEmailsAndAlert(): CustomerContactStatus? {
            // Checks editContact, which setContactFromUI has just rebuilt from the form, so
            // placeholder rows with empty addresses are already gone.
            editContact?.let {
                val invalidEmailList = EmailValidator.getInvalidContactFieldEmailList(it.emailList)

                if (invalidEmailList.isNotEmpty()) {
                    showInvalidEmailAlertDialog(invalidEmailList) {
                        // The retry passes the invalid addresses as the ignore list, which both
                        // skips this check next time and lets the save closures drop those
                        // addresses.
                        coroutineScope.launch { onSave(invalidEmailList) }
                    }

                    _invalidEmailAlert.update { invalidEmailList }

                    // FailedUnknown makes the caller treat the attempt as not saved; the actual
                    // retry comes only through the dialog callback.
                    return CustomerContactStatus.FailedUnknown
                }
            }

            return null
        }

        if (!editContact?.serverId.isNullOrEmpty()) {
            if (ignoreEmailList == null) {
                checkInvalidEmailsAndAlert()?.let { return@withContext it }
            }

            // A failed update returns its status unchanged so onSave and the error dialog see the
            // exact reason.
            val updateResult = editCustomerContact(ignoreEmailList)

            if (updateResult != CustomerContactStatus.Success) {
                return@withContext updateResult
            }
        } else {
            // Check if there is any invalid email for the save contact option
            if (ignoreEmailList == null) {
                checkInvalidEmailsAndAlert()?.let { return@withContext it }
            }

            // checkDuplicate = true asks for a duplicate check on first creation; choices made
            // afterwards go through saveDuplicatedCustomerContact, which calls the manager with an
            // explicit action instead.
            val saveResult = saveCustomerContact(true, ignoreEmailList)

            if (saveResult != CustomerContactStatus.Success) {
                return@withContext saveResult
            }
        }

        // Published only after a Success status from either branch.
        GlobalBroker.publish(
            EventNotification.ShowToastMessage(
                getString(Res.string.contactSavedToast),
                ScreenType(AppPane.ContactsPane),
            ),
        )

        CustomerContactStatus.Success
    }


    /**
     * Runs on the IO dispatcher with a new manager bridge per call; the work is done by
     * DefaultContactEditComponentSaveCustomerContactContactSuccessClosure2x1, which receives the
     * component, the ignore list, the duplicate flag and the bridge.
     */
    private suspend fun saveCustomerContact(checkDuplicate: Boolean, ignoreEmailList: List<String>? = null): CustomerContactStatus = withContext(Dispatchers.IO) {
        val customerContactManager = ServiceLocator.createCustomerContactManagerBridge()

        saveOrUpdateCustomerContact(
            CustomerContactError.ErrorCreateContact,
            DefaultContactEditComponentSaveCustomerContactContactSuccessClosure2x1(
                this@DefaultContactEditComponent,
                ignoreEmailList,
                checkDuplicate,
                customerContactManager,
            ),
        )
    }


    /**
     * isDeletePhoto example: the loaded contact had a non-empty picture URL and the form holds no
     * photo bytes, so setContactFromUI cleared editContact.pictureUrl and the flag is true; with a
     * new photo in the form the URL survives and the flag is false.
     */
    private suspend fun editCustomerContact(ignoreEmailList: List<String>? = null): CustomerContactStatus = withContext(Dispatchers.IO) {
        val contactSyncManager = ServiceLocator.createCustomerContactManagerBridge()
        val previewContact = viewingContact.value

        val isDeletePhoto = !previewContact?.pictureUrl?.url.isNullOrEmpty() &&
                editContact?.pictureUrl == null

        saveOrUpdateCustomerContact(
            CustomerContactError.ErrorUpdateContact,
            DefaultContactEditComponentEditCustomerContactContactSuccessClosure2x1(
                this@DefaultContactEditComponent,
                ignoreEmailList,
                contactSyncManager,
                isDeletePhoto,
            ),
        )
    }


    /**
     * Called with the server's candidate duplicates; an empty list hides the duplicate UI again.
     */
    internal suspend fun showDuplicateUsers(users: List<CustomerContactListUser>) {
        _duplicateUsers.emit(users)
    }

    /**
     * Removes every entity email whose address equals a listed one with a case-sensitive match;
     * for example three emails with one listed leaves two, and a null or empty list leaves the
     * entity unchanged.
     */
    internal fun removeIgnoreEmailList(ignoreEmailList: List<String>?, contactEntity: ContactEntity) {
        if (ignoreEmailList.isNullOrEmpty()) return

        val removedList = ignoreEmailList.takeIf { it.isNotEmpty() } ?: return
        contactEntity.emails = contactEntity.emails.filter { it.emailAddress !in removedList }
    }

    // Shows loading while the action runs on the IO dispatcher; a failed result is reported
    // with a toast and the given error dialog.
    private suspend fun saveOrUpdateCustomerContact(
        errorType: CustomerContactError,
        execute: suspend (ContactEntity) -> CustomerContactStatus
    ): CustomerContactStatus {
        // Loading is always cleared in finally, even when execute throws; the status comes from
        // DefaultContactEditComponentSaveOrUpdateCustomerContactResultClosure on the IO
        // dispatcher, which is given this component and execute.
        try {
            _loading.emit(true)
            return withContext(
                Dispatchers.IO,
                DefaultContactEditComponentSaveOrUpdateCustomerContactResultClosure(this, execute)
            ).let {
                if (it != CustomerContactStatus.Success) {
                    GlobalBroker.publish(
                        EventNotification.ShowToastMessage(
                            message = getString(Res.string.error_add_to_company_contacts),
                            screenType = ScreenType(AppPane.ContactsPane)
                        )
                    )

                    // The error type lets the UI word the dialog for creating or for updating; the
                    // status itself is still returned unchanged below.
                    _customerContactErrorDialog.emit(errorType)
                }

                it
            }
        } finally {
            _loading.emit(false)
        }
    }

    /**
     * Overlays the form on a fresh copy of orgContact; orgContact itself only changes when it was
     * null and an empty Contact is created, so calling this repeatedly with the same form gives
     * the same editContact.
     */
    private fun setContactFromUI() {
        if (orgContact == null) {
            orgContact = Contact()

        }
        editContact = orgContact?.copy() ?: Contact()

        editContact?.let { contact ->
            contact.name = _structureName.value.let {
                // Empty optional name parts are stored as null, while firstName and lastName are
                // copied as entered, so an empty string stays an empty string for those two.
                ContactField.StructureName(
                    firstName = it.firstName,
                    lastName = it.lastName,
                    title = if (it.title.isNullOrEmpty()) null else it.title,
                    middleName = if (it.middleName.isNullOrEmpty()) null else it.middleName,
                    suffix = if (it.suffix.isNullOrEmpty()) null else it.suffix,
                    nickName = if (it.nickName.isNullOrEmpty()) null else it.nickName,
                    yomiFirstName = if (it.yomiFirstName.isNullOrEmpty()) null else it.yomiFirstName,
                    yomiMiddleName = if (it.yomiMiddleName.isNullOrEmpty()) null else it.yomiMiddleName,
                    yomiLastName = if (it.yomiLastName.isNullOrEmpty()) null else it.yomiLastName,
                )
            }

            // company, department and jobTitle are copied as entered; only yomiCompany and
            // officeLocation turn empty into null.
            contact.organization = _organization.value.let {
                ContactField.Organization(
                    company = it.company,
                    yomiCompany = if (it.yomiCompany.isNullOrEmpty()) null else it.yomiCompany,
                    department = it.department,
                    jobTitle = it.jobTitle,
                    officeLocation = if (it.officeLocation.isNullOrEmpty()) null else it.officeLocation,
                )
            }

            // Flag 2 marks the picture as changed
            _profilePhotoByteArray.value?.let { bytes ->
                contact.pictureBytes = bytes.copyOf()
                // The bytes are copied so later changes to the flow's array cannot alter the
                // contact being saved.
                contact.pictureSize = bytes.size.toLong()
                contact.contactFlags = contact.contactFlags or 2
            } ?: run {
                // With no bytes in the form: a personal contact is marked changed only if it had a
                // picture before (pictureSize > 0); for any other type an existing picture URL
                // means removal, so a customer contact loaded with a URL and then cleared ends
                // with pictureUrl null and bit 2 set.
                if (editContact?.contactType == ContactType.PersonalContact) {
                    if (contact.pictureSize > 0) {
                        contact.pictureBytes = null
                        contact.pictureSize = 0
                        contact.contactFlags =
                            contact.contactFlags or 2
                    } else {
                        contact.pictureBytes = null
                        contact.pictureSize = 0
                    }

                } else if (contact.pictureUrl != null) {
                    contact.pictureBytes = null
                    contact.pictureSize = 0
                    contact.pictureUrl = null
                    contact.contactFlags = contact.contactFlags or 2

                } else {
                    contact.pictureUrl = null
                    contact.pictureBytes = null
                    contact.pictureSize = 0
                }
            }

            // Example: the single blank email row added by initContactSections is dropped here, so
            // a contact saved without typing an address has an empty email list.
            contact.emailList = emailList.filter { !it.emailAddress.isNullOrEmpty() }
            contact.phoneList = phoneList.filter { !it.phoneNumber.isNullOrEmpty() }
            contact.noteList = noteList.filter { !it.content.isNullOrEmpty() }
            contact.eventDateList = eventList.filter { !it.dateTime.isNullOrEmpty() }
            contact.webPageList = webSiteList.filter { !it.address.isNullOrEmpty() }
            contact.relationList = relationList.filter { !it.value.isNullOrEmpty() }
            // Addresses and custom fields use hasData on the item instead of a single value check,
            // since they hold several parts.
            contact.addresseList = structuredPostalList.filter {
                it.hasData()
            }
            contact.customList = customList.filter { it.hasData() }

            // In customer mode syncId must be a numeric string because it is parsed with toLong,
            // and categories without a syncId are left out; in other modes the local category id
            // is used.
            contact.labels = categoryList.value.mapNotNull {
                if (entryMode == EntryMode.CustomerContact) {
                    if (!it.syncId.isNullOrEmpty()) {
                        Label.create(it.syncId!!.toLong(), it.name ?: "", it.color)
                    } else null
                } else {
                    Label.create(it.id, it.name ?: "", it.color)
                }
            }
            // Uses the same id choice as the labels above and converts those ids to category
            // indexes, so both properties describe the same selection.
            contact.categories = CategoryProxy.getCategoryIndexesById(
                categoryList.value.mapNotNull {
                    if (entryMode == EntryMode.CustomerContact) {
                        if (!it.syncId.isNullOrEmpty()) {
                            it.syncId!!.toLong()
                        } else null
                    } else {
                        it.id
                    }
                })
        }
    }



    /**
     * The contact's own account wins when its id is positive; a zero or negative id, or an id the
     * repository does not find, falls back to the component's account.
     */
    private suspend fun loadAccount() {
        accounts = accountRepository.getAccounts()
        val accountId = contact?.accountId?.takeIf { it > 0 } ?: account.id
        currentAccount = accountRepository.getAccount(accountId) ?: accountRepository.getAccount(account.id)
    }


    /**
     * Order matters: the account type must be known before the contact is shown, because the name,
     * organization and label choices come from it; with no account the window closes without
     * loading anything.
     */
    private suspend fun loadContactByEntryMode() {
        loadAccount()
        val account = currentAccount
        if (account == null) {
            LogTimber.tag("EditContact").w("Account is null")
            closeEditWindow()
            return
        }
        loadContactType(account)

        if (contact != null) {
            loadContact()
        } else {
            val fs = loadFolders(account)
            // A new contact goes into the first editable folder, or into no folder when the
            // account has none, in which case saving falls back to account.id and -1.
            folderEntity = fs.firstOrNull()
            _currentFolder.emit(folderEntity)
        }
        // On the edit path contactToUI has already run this, so the second call finds the lists
        // filled and adds nothing.
        initContactSections()
    }


    // Falls back to the first folder when no folder matches the id
    private fun loadFolder(folderId: Long?, folders: List<PersonalContactFolder>): PersonalContactFolder? {
        // Example: folderId 7 missing from [3, 5] gives folder 3, and an empty list gives null.
        return folders.firstOrNull { it.id == folderId } ?: folders.firstOrNull()
    }


    /**
     * When the loader returns null, or for modes other than personal and customer, the passed
     * contact is used as is; orgContact is a separate copy, so the emitted viewing contact stays
     * as loaded.
     */
    private suspend fun loadContact() {
        val source = contact ?: return
        val loaded = when (entryContactMode) {
            EntryMode.PersonalContact -> contactLoader.loadPersonalContact(source)
            EntryMode.CustomerContact -> contactLoader.loadCustomerContact(source)
            else -> source
        } ?: source

        orgContact = loaded.copy()
        _viewingContact.emit(loaded)

        // Folders exist only for personal contacts; other modes get an empty list, so folderEntity
        // becomes null.
        val fs = currentAccount?.takeIf { entryContactMode == EntryMode.PersonalContact }
            ?.let { loadFolders(it) }.orEmpty()
        // A positive folderId is preferred, otherwise the contact's mailboxId identifies its
        // folder.
        folderEntity = loadFolder(loaded.folderId.takeIf { it > 0 } ?: loaded.mailboxId, fs)
        _currentFolder.emit(folderEntity)
        contactToUI(loaded, entryContactMode)
    }


    private suspend fun loadFolders(account: AccountEntity): List<PersonalContactFolder> {
        // Requests mailbox references of type 3 for the account; a folder without permission data
        // counts as editable, only editable folders are kept, and a folder counts as synced when
        // its sync interval is above zero.
        val result = mailboxRepository.getMailboxReference(account.id, 3).map { folder ->
            PersonalContactFolder(
                name = folder.displayName,
                accountKey = folder.accountKey,
                mailboxType = folder.type,
                mailboxId = folder.id,
                isSync = folder.syncInterval > 0,
                color = folder.color,
                accountEmailAddress = account.emailAddress,
                editable = folder.permission?.isEditable ?: true,
            )
        }.filter { it.editable }
        LogTimber.d("Folders: $result")
        _folders.emit(result)
        return result
    }


    /**
     * Copies the contact into the form: every field list is cleared and refilled with fresh
     * objects, so later edits never touch the loaded contact's items, and empty strings in name
     * and organization become null.
     */
    private suspend fun contactToUI(contact: Contact?, entryMode: EntryMode) {
        if (contact == null) return

        _structureName.value = contact.name.copy(
            firstName = contact.name.firstName?.takeIf { it.isNotEmpty() },
            middleName = contact.name.middleName?.takeIf { it.isNotEmpty() },
            lastName = contact.name.lastName?.takeIf { it.isNotEmpty() },
            yomiFirstName = contact.name.yomiFirstName?.takeIf { it.isNotEmpty() },
            yomiMiddleName = contact.name.yomiMiddleName?.takeIf { it.isNotEmpty() },
            yomiLastName = contact.name.yomiLastName?.takeIf { it.isNotEmpty() },
            nickName = contact.name.nickName?.takeIf { it.isNotEmpty() },
            suffix = contact.name.suffix?.takeIf { it.isNotEmpty() },
            title = contact.name.title?.takeIf { it.isNotEmpty() }
        )

        _organization.value = contact.organization.copy(
            company = contact.organization.company?.takeIf { it.isNotEmpty() },
            yomiCompany = contact.organization.yomiCompany?.takeIf { it.isNotEmpty() },
            department = contact.organization.department?.takeIf { it.isNotEmpty() },
            jobTitle = contact.organization.jobTitle?.takeIf { it.isNotEmpty() },
            officeLocation = contact.organization.officeLocation?.takeIf { it.isNotEmpty() }
        )

        // Customer contacts carry categories as labels; other contacts store category indexes that
        // are turned back into categories through the repository.
        if (entryMode == EntryMode.CustomerContact) {
            categoryList.value = contact.labels.toCategory()
        } else {
            val index = CategoryEntity.getCategoryIndexList(contact.categories)
            val categories = categoryRepository.getCategories(index).map { toUiMapper(it) }
            categoryList.value = categories
        }
        emailList.clear()
        contact.emailList.forEach {
            emailList.add(
                ContactField.EmailAddress(
                    id = it.id,
                    label = it.label,
                    labelName = it.labelName,
                    emailAddress = it.emailAddress,
                    fullEmailAddress = it.fullEmailAddress
                )
            )
        }

        phoneList.clear()
        contact.phoneList.forEach {
            phoneList.add(
                ContactField.PhoneNumber(
                    id = it.id,
                    label = it.label,
                    labelName = it.labelName,
                    phoneNumber = it.phoneNumber
                )
            )
        }

        structuredPostalList.clear()
        contact.addresseList.forEach {
            structuredPostalList.add(
                ContactField.ContactAddress(
                    id = it.id,
                    label = it.label,
                    labelName = it.labelName,
                    street = it.street,
                    city = it.city,
                    state = it.state,
                    poBox = it.poBox,
                    postalCode = it.postalCode,
                    extended = it.extended,
                    country = it.country,
                    latitude = it.latitude,
                    longitude = it.longitude,
                    formatted = it.formatted
                )
            )
        }

        webSiteList.clear()
        contact.webPageList.forEach {
            webSiteList.add(
                ContactField.WebUrl(
                    id = it.id,
                    label = it.label,
                    labelName = it.labelName,
                    address = it.address
                )
            )
        }

        eventList.clear()
        contact.eventDateList.forEach {
            eventList.add(
                ContactField.EventDate(
                    id = it.id,
                    label = it.label,
                    labelName = it.labelName,
                    dateTime = it.dateTime
                )
            )
        }

        relationList.clear()
        contact.relationList.forEach {
            relationList.add(
                ContactField.Relation(
                    id = it.id,
                    label = it.label,
                    labelName = it.labelName,
                    value = it.value
                )
            )
        }

        noteList.clear()
        contact.noteList.forEach {
            noteList.add(
                ContactField.Note(
                    id = it.id,
                    label = it.label,
                    labelName = it.labelName,
                    content = it.content,
                    serverId = it.serverId,
                    type = it.type,
                    updatedAt = it.updatedAt,
                    creator = it.creator,
                    dirtyFlags = it.dirtyFlags
                )
            )
        }

        customList.clear()
        contact.customList.forEach {
            customList.add(
                ContactField.Custom(
                    id = it.id,
                    labelName = it.labelName,
                    content = it.content
                )
            )
        }

        // hasProfilePhoto follows pictureBytes only, so a contact that has just a picture URL
        // reports no photo.
        _profilePhotoByteArray.emit(contact.pictureBytes)
        _profilePhotoSize.emit(contact.pictureSize)
        _hasProfilePhoto.emit(contact.pictureBytes != null)

        initContactSections()
    }


    /**
     * These getters return the snapshot lists themselves as read-only views, so the UI sees each
     * later add, change and delete.
     */
    override val emailValue: List<ContactField.EmailAddress> get() {
        return emailList
    }


    override val phoneValue: List<ContactField.PhoneNumber> get() {
        return phoneList
    }


    override val eventValue: List<ContactField.EventDate> get() {
        return eventList
    }



    override val webSiteValue: List<ContactField.WebUrl> get() {
        return webSiteList
    }



    override val relationValue: List<ContactField.Relation> get() {
        return relationList
    }



    override val structuredPostalValue: List<ContactField.ContactAddress> get() {
        return structuredPostalList
    }


    override val noteValue: List<ContactField.Note> get() {
        return noteList
    }


    override val customValue: List<ContactField.Custom> get() {
        return customList
    }

    /**
     * Stores the raw text, including empty strings; setContactFromUI turns empty optional parts
     * into null when building the contact.
     */
    override fun setNameField(
        field: ContactNameField,
        value: String
    ) {
        _structureName.value = _structureName.value.run {
            when (field) {
                ContactNameField.TITLE -> copy(title = value)
                ContactNameField.FIRST_NAME -> copy(firstName = value)
                ContactNameField.MIDDLE_NAME -> copy(middleName = value)
                ContactNameField.LAST_NAME -> copy(lastName = value)
                ContactNameField.SUFFIX -> copy(suffix = value)
                ContactNameField.NICK_NAME -> copy(nickName = value)
                ContactNameField.YOMI_FIRST_NAME -> copy(yomiFirstName = value)
                ContactNameField.YOMI_MIDDLE_NAME -> copy(yomiMiddleName = value)
                ContactNameField.YOMI_LAST_NAME -> copy(yomiLastName = value)
            }
        }
    }


    /**
     * Like setNameField, this keeps raw text and relies on setContactFromUI to normalize it.
     */
    override fun setOrganizationField(
        field: ContactOrganizationField,
        value: String
    ) {
        _organization.value = _organization.value.run {
            when (field) {
                ContactOrganizationField.COMPANY -> copy(company = value)
                ContactOrganizationField.JOB_TITLE -> copy(jobTitle = value)
                ContactOrganizationField.DEPARTMENT -> copy(department = value)
                ContactOrganizationField.OFFICE_LOCATION -> copy(officeLocation = value)
                ContactOrganizationField.YOMI_COMPANY -> copy(yomiCompany = value)
            }
        }
    }


    private fun isEntryPersonalContact(): Boolean {
        return entryContactMode == EntryMode.PersonalContact
    }


    private fun entryOrganizationList(): Boolean {
        return entryContactMode == EntryMode.OrganizationContact
    }


    private fun isCustomerContact(): Boolean {
        return entryContactMode == EntryMode.CustomerContact
    }


    /**
     * True only when the entry mode is organization contact and the vendor also supports the
     * organization chart.
     */
    private fun isOrganizationContact(): Boolean {
        return entryOrganizationList() && ServiceLocator.vendor.supportOrganizationChart
    }


    /**
     * If the contact's account id matches no account, the first account in the list is taken
     * rather than the component's account; the last fallback applies only when the account list
     * itself is null.
     */
    private suspend fun loadAccounts() {
        accounts = accountRepository.getAccounts()
        currentAccount = (contact?.run {
            accounts?.firstOrNull { it.id == accountId }
        } ?: run {
            accounts?.first()
        }) ?: accounts?.firstOrNull { it.id == account.id }
    }


    /**
     * Customer contact types are always loaded, then for each account either the CardDAV types or
     * the types of its protocol.
     */
    private suspend fun loadAccountsType() {
        accountTypeProvider.loadTypes(contactType = "CustomerContact")

        val accounts = accountRepository.getAccounts()

        for (account in accounts) {
            if (account.isSupportCardDAV) {
                accountTypeProvider.loadTypes(contactType = "CardDAV")
            } else {
                accountTypeProvider.loadTypes(account.protocolType)
            }
        }
    }

    /**
     * Personal contacts choose GoogleContact for Gmail-protocol accounts, CardDAV when
     * isSupportCalDAV is true, otherwise ExchangeContact; customer contacts use CustomerContact,
     * and any other mode uses the protocol's default type.
     */
    private suspend fun loadContactType(account: AccountEntity) {
        accountType = if (isEntryPersonalContact()) {
            if (account.isGmailProtocolType()) {
                accountTypeProvider.getType(
                    account.protocolType,
                    "GoogleContact"
                )
            } else if (account.isSupportCalDAV()) {
                accountTypeProvider.getType(
                    account.protocolType,
                    "CardDAV"
                )
            } else {
                accountTypeProvider.getType(
                    account.protocolType,
                    "ExchangeContact"
                )
            }
        } else {
            if (isCustomerContact()) {
                accountTypeProvider.getType(
                    account.protocolType,
                    "CustomerContact"
                )
            } else {
                accountTypeProvider.getType(account.protocolType)
            }
        }

        // A null accountType leaves _useCategory and _useCustomFieldSection at their previous
        // values, while null is still emitted as the account type.
        accountType?.let {
            if (it.contactType == "CardDAV") {
                _useCategory.emit(false)
            } else {
                _useCategory.emit(true)
            }
        }

        accountType?.let {
            // support custom field
            if (it.contactType == "CustomerContact" || it.contactType == "GoogleContact") {
                _useCustomFieldSection.emit(true)
            } else {
                _useCustomFieldSection.emit(false)
            }
        }

        _contactAccountType.emit(accountType)
    }


    /**
     * Guarantees one editable row each for email, phone and note; these rows start empty and are
     * filtered out on save unless the user types something.
     */
    private fun initContactSections() {
        // 1. Email Address list
        if (emailList.isEmpty()) {
            emailList.add(
                ContactField.EmailAddress(
                    label = DataContactField.EmailType.Email2,
                )
            )
        }

        // 2. Phone Number list
        if (phoneList.isEmpty()) {
            phoneList.add(
                ContactField.PhoneNumber(
                    label = DataContactField.PhoneType.Mobile,
                )
            )
        }

        // 3. Note list
        if (noteList.isEmpty()) {
            noteList.add(
                ContactField.Note(
                    label = DataContactField.NoteType.Custom,
                )
            )
        }
    }


    /**
     * Reports the edit type of every existing row for the given MIME type so the UI knows which
     * types are already in use; notes and unknown types give an empty list.
     */
    override fun getAddedEditType(mimeType: String): List<Int> {
        return when (mimeType) {
            DataKind.MIME_TYPE_EMAIL -> {
                emailList.map { getEmailEditType(it) }
            }

            DataKind.MIME_TYPE_PHONE -> {
                phoneList.map { getPhoneEditType(it) }
            }

            DataKind.MIME_TYPE_EVENT -> {
                eventList.map { getEventEditType(it) }
            }

            DataKind.MIME_TYPE_STRUCTURED_POSTAL -> {
                structuredPostalList.map { getStructuredPostalEditType(it) }
            }

            DataKind.MIME_TYPE_NOTE -> {
                emptyList()
            }

            DataKind.MIME_TYPE_WEBSITE -> {
                webSiteList.map { getWebSiteEditType(it) }
            }

            DataKind.MIME_TYPE_CUSTOM -> {
                customList.map { getCustomEditType(it) }
            }

            DataKind.MIME_TYPE_PERSONAL -> {
                relationList.map { getRelationEditType(it) }
            }

            else -> emptyList()
        }
    }


    /**
     * Offers the label types defined by the account type for this MIME type, or none before the
     * account type is loaded.
     */
    override fun getEditType(mimeType: String): List<EditType> {
        val kind = accountType?.getKindForMimetype(mimeType)
        return kind?.typeList ?: emptyList()
    }


    override fun getAvailableEditType(mimeType: String): List<EditType> {
        return getEditType(mimeType)
    }


    /**
     * Falls back to the custom section label when the account type has no label for this pair.
     */
    override fun getLabelRes(mimeType: String, editType: Int): StringResource {
        return accountType?.getLabelRes(mimeType, editType)
            ?: Res.string.custom_section
    }


    /**
     * Maps the account type's name field codes in their given order; unknown codes are dropped,
     * and no account type means no name fields, which makes resetContactValueByChangedAccount
     * clear every name part.
     */
    override val availableNameFields: List<ContactNameField> get() {
        val kind = accountType?.getKindForMimetype(DataKind.MIME_TYPE_STRUCTURED_NAME)
        val fields = kind?.fieldList ?: return emptyList()
        return fields.mapNotNull {
            when (it.fieldType) {
                "NAME_FIELD_MIDDLE_NAME" -> ContactNameField.MIDDLE_NAME
                "NAME_FIELD_YOMI_MIDDLE_NAME" -> ContactNameField.YOMI_MIDDLE_NAME
                "NAME_FIELD_FIRST_NAME" -> ContactNameField.FIRST_NAME
                "NAME_FIELD_LAST_NAME" -> ContactNameField.LAST_NAME
                "NAME_FIELD_NICK_NAME" -> ContactNameField.NICK_NAME
                "NAME_FIELD_YOMI_LAST_NAME" -> ContactNameField.YOMI_LAST_NAME
                "NAME_FIELD_YOMI_FIRST_NAME" -> ContactNameField.YOMI_FIRST_NAME
                "NAME_FIELD_SUFFIX" -> ContactNameField.SUFFIX
                "NAME_FIELD_TITLE" -> ContactNameField.TITLE
                else -> null
            }
        }
    }


    /**
     * Same mapping as availableNameFields, for organization fields.
     */
    override val organizationFields: List<ContactOrganizationField> get() {
        val kind = accountType?.getKindForMimetype(DataKind.MIME_TYPE_ORGANIZATION)
        val fields = kind?.fieldList ?: return emptyList()
        return fields.mapNotNull {
            when (it.fieldType) {
                "WORK_FIELD_OFFICE" -> ContactOrganizationField.OFFICE_LOCATION
                "WORK_FIELD_DEPARTMENT" -> ContactOrganizationField.DEPARTMENT
                "WORK_FIELD_YOMI_COMPANY" -> ContactOrganizationField.YOMI_COMPANY
                "WORK_FIELD_JOB_TITLE" -> ContactOrganizationField.JOB_TITLE
                "WORK_FIELD_COMPANY" -> ContactOrganizationField.COMPANY
                else -> null
            }
        }
    }


    override val categoryValue: MutableState<List<Category>> get() {
        return categoryList
    }

    /**
     * Runs on the component scope so the suspend folder change can reload the account type.
     */
    override fun changeFolderByUser(folder: PersonalContactFolder) {
        getCoroutineScope().launch {
            changeFolder(folder)
        }
    }


    // A folder of another account switches the current account and resets the form to its fields.
    private suspend fun changeFolder(folder: PersonalContactFolder) {
        // Example: switching between two folders of one account only swaps the target folder;
        // picking a folder of another account also switches the account, reloads its type and
        // resets the form, even when that account is missing from accounts and the type stays
        // unchanged.
        if (folderEntity?.accountKey != folder.accountKey) {
            folderEntity = folder
            _currentFolder.emit(folder)
            currentAccount = accounts?.find { it.id == folder.accountKey }
            currentAccount?.let { loadContactType(it) }
            resetContactValueByChangedAccount()
        } else {
            if (folderEntity?.id != folder.id) {
                folderEntity = folder
                _currentFolder.emit(folder)
            }
        }
    }


    /**
     * Runs after changeFolder has awaited loadContactType, so the field lists below already
     * reflect the new account type; supported name and organization parts are kept, unsupported
     * ones become null, and all sections and categories are emptied and refilled with one blank
     * row each.
     */
    private fun resetContactValueByChangedAccount() {
        getCoroutineScope().launch {
            val availableNames = availableNameFields
            _structureName.value = _structureName.value.let {
                with(it) {
                    ContactField.StructureName(
                        firstName = if (availableNames.contains(ContactNameField.FIRST_NAME)) firstName else null,
                        middleName = if (availableNames.contains(ContactNameField.MIDDLE_NAME)) middleName else null,
                        lastName = if (availableNames.contains(ContactNameField.LAST_NAME)) lastName else null,
                        yomiFirstName = if (availableNames.contains(ContactNameField.YOMI_FIRST_NAME)) yomiFirstName else null,
                        yomiMiddleName = if (availableNames.contains(ContactNameField.YOMI_MIDDLE_NAME)) yomiMiddleName else null,
                        yomiLastName = if (availableNames.contains(ContactNameField.YOMI_LAST_NAME)) yomiLastName else null,
                        nickName = if (availableNames.contains(ContactNameField.NICK_NAME)) nickName else null,
                        suffix = if (availableNames.contains(ContactNameField.SUFFIX)) suffix else null,
                        title = if (availableNames.contains(ContactNameField.TITLE)) title else null,
                    )
                }
            }

            val availableOrg = organizationFields
            _organization.value = _organization.value.let {
                with(it) {
                    ContactField.Organization(
                        company = if (availableOrg.contains(ContactOrganizationField.COMPANY)) company else null,
                        yomiCompany = if (availableOrg.contains(ContactOrganizationField.YOMI_COMPANY)) yomiCompany else null,
                        department = if (availableOrg.contains(ContactOrganizationField.DEPARTMENT)) department else null,
                        jobTitle = if (availableOrg.contains(ContactOrganizationField.JOB_TITLE)) jobTitle else null,
                        officeLocation = if (availableOrg.contains(ContactOrganizationField.OFFICE_LOCATION)) officeLocation else null,
                    )
                }
            }

            emailList.clear()
            phoneList.clear()
            eventList.clear()
            webSiteList.clear()
            relationList.clear()
            structuredPostalList.clear()
            noteList.clear()
            customList.clear()
            categoryList.value = emptyList()

            initContactSections()
        }
    }


    /**
     * Removes every entry with the same id; customer mode compares the customer-contact category
     * ids, other modes the local ids.
     */
    override fun removeCategory(category: Category) {
        categoryList.value = categoryList.value.filter {
            if (entryContactMode == EntryMode.CustomerContact) {
                val customerId = it.getCategoryId(CategoryKind.CustomerContacts)
                val otherId = category.getCategoryId(CategoryKind.CustomerContacts)
                customerId != otherId
            } else {
                it.id != category.id
            }
        }
    }


    /**
     * Customer mode opens the customer category store; personal mode needs a loaded account for
     * the Google category store; other modes open nothing.
     */
    override fun showCategoryPicker() {
        if (isCustomerContact()) {
            categoryPickerNavigation.activate(
                CategoryDialogConfig.CustomerContactCategoryConfig(categoryList.value)
            )
        } else if (isEntryPersonalContact()) {
            currentAccount?.let { currentAccount ->
                categoryPickerNavigation.activate(
                    CategoryDialogConfig.GmailContactCategoryConfig(
                        toUiMapper(currentAccount),
                        categoryList.value
                    )
                )
            }
        }
    }


    override val downloadFolder: String get() {
        return ServiceLocator.context.externalDownloadDir.path
    }


    /**
     * Reads the photo bytes for the given id directly from the contacts provider.
     */
    override fun loadContactPhoto(id: Long): ByteArray? {
        return contactProvider.loadContactPhoto(id)
    }


    /**
     * Clearing both lists hides whichever duplicate prompt is showing without saving anything.
     */
    override fun onCancelDuplicate() {
        getCoroutineScope().launch {
            _duplicateUsers.emit(emptyList())
            _duplicatePeople.emit(emptyList())
        }
    }


    /**
     * Builds the entity from the list user and fills in the display name and sort key, which the
     * lazy splitter is created for.
     */
    override fun getContactEntity(user: CustomerContactListUser): ContactEntity {
        return fromCustomerContactList(contactRepository, user).also {
            contactNameSplitter.setDisplayNameAndSortKey(it)
        }
    }


    /**
     * Converts the list user into a Contact and opens it in the detail dialog slot.
     */
    override fun showContactDetails(user: CustomerContactListUser) {
        dialogNavigation.activate(DetailDialogConfig.ContactDetailsConfig(user.toContact()))
    }


    /**
     * New needs no existing user id; Merge and Replace below pass the chosen user's id as a
     * string.
     */
    override fun onCreateDuplicateNew() {
        getCoroutineScope().launch {
            duplicateContactProcess(CustomerContactDuplicateAction.New, null)
        }
    }


    override fun onSelectDuplicateUser(user: CustomerContactListUser) {
        // Narrows the candidates to the chosen user, keeping the prompt open for the next choice.
        _duplicateUsers.value = listOf(user)
    }

    override fun onMergeDuplicateUser(user: CustomerContactListUser) {
        coroutineScope.launch {
            duplicateContactProcess(CustomerContactDuplicateAction.Merge, user.id.toString())
        }
    }


    override fun onReplaceUser(user: CustomerContactListUser) {
        coroutineScope.launch {
            duplicateContactProcess(CustomerContactDuplicateAction.Replace, user.id.toString())
        }
    }


    override fun onSelectDuplicatePeople(people: People) {
        // Same narrowing for local duplicates.
        _duplicatePeople.value = listOf(people)
    }


    override fun onMergeDuplicatePeople(people: People) {
        coroutineScope.launch {
            mergePersonalContactProcess(people)
        }
    }


    override fun onReplacePeople(people: People) {
        coroutineScope.launch {
            replacePersonalContactProcess(people)
        }
    }


    /**
     * Inserts the contact without the duplicate check, into the chosen folder or account.id and
     * -1; only a positive new id counts as success, and any exception is logged and not rethrown,
     * so a failed insert leaves the window open.
     */
    fun createNewPersonalContactIgnoringDuplicates() {
        coroutineScope.launch {
            try {
                _loading.emit(true)
                _duplicatePeople.value = emptyList()

                setContactFromUI()
                val contact = editContact ?: return@launch
                val accountId = folderEntity?.accountKey ?: account.id
                val folderId = folderEntity?.id ?: -1L

                val finalContactToInsert = contact.copy(
                    accountId = accountId,
                    folderId = folderId
                )

                val values: ContentValues = createContentValue(finalContactToInsert)
                val result = contactProvider.insert(values, false)

                if (result > 0) {
                    GlobalBroker.publish(
                        EventNotification.ShowToastMessage(
                            getString(Res.string.contactSavedToast),
                            ScreenType(AppPane.ContactsPane)
                        )
                    )
                    // The new row id is the item key for the added contact, since a local insert
                    // has no server id yet.
                    GlobalBroker.publish(
                        EventNotification.RefreshContact(EventNotification.RefreshState.ADD, null, result)
                    )
                    GlobalBroker.publish(EventNotification.RequestContactSync)
                    closeEditWindow()
                }
            } catch (e: Exception) {
                LogTimber.tag("EditContact").e(e, "Failed to create new personal contact")
            } finally {
                _loading.emit(false)
            }
        }
    }


    /**
     * Merges the edited contact into the stored contact of [existingPeople].
     * Values entered in the editor take precedence; list fields are combined
     * and de-duplicated.
     */
    private suspend fun mergePersonalContactProcess(
        existingPeople: People,
    ) {
        // When the stored contact cannot be read nothing is written and only loading is cleared.
        try {
            _loading.emit(true)
            contactProvider.queryContact(existingPeople.id)?.toContact()?.let { contact ->
                setContactFromUI()
                // Name and organization take each part from the form when it is non-null and keep
                // the stored part otherwise, so a middle name left empty in the form keeps the
                // stored middle name.
                editContact?.let { editContact ->
                    val identity = contact.name.copy(
                        firstName = editContact.name.firstName
                            ?: contact.name.firstName,
                        middleName = editContact.name.middleName
                            ?: contact.name.middleName,
                        lastName = editContact.name.lastName
                            ?: contact.name.lastName,
                        yomiFirstName = editContact.name.yomiFirstName
                            ?: contact.name.yomiFirstName,
                        yomiMiddleName = editContact.name.yomiMiddleName
                            ?: contact.name.yomiMiddleName,
                        yomiLastName = editContact.name.yomiLastName
                            ?: contact.name.yomiLastName,
                        nickName = editContact.name.nickName
                            ?: contact.name.nickName,
                        suffix = editContact.name.suffix
                            ?: contact.name.suffix,
                        title = editContact.name.title
                            ?: contact.name.title,
                    )

                    val organization = contact.organization.copy(
                        company = editContact.organization.company
                            ?: contact.organization.company,
                        yomiCompany = editContact.organization.yomiCompany
                            ?: contact.organization.yomiCompany,
                        department = editContact.organization.department
                            ?: contact.organization.department,
                        jobTitle = editContact.organization.jobTitle
                            ?: contact.organization.jobTitle,
                        officeLocation = editContact.organization.officeLocation
                            ?: contact.organization.officeLocation,
                    )

                    // Stored entries come first, so when two emails differ only in letter case the
                    // stored one is kept; null addresses count as one key.
                    val emailList = (contact.emailList.plus(editContact.emailList))
                        .distinctBy { it.emailAddress?.lowercase() }

                    // Phones are compared as exact strings, so the same number typed with
                    // different spacing is kept twice.
                    val phoneList = (contact.phoneList.plus(editContact.phoneList))
                        .distinctBy { it.phoneNumber }

                    // Addresses and notes are de-duplicated with distinct(), which uses the items'
                    // equals, not a single field.
                    val addressList = (contact.addresseList.plus(editContact.addresseList))
                        .distinct()

                    val eventDateList = (contact.eventDateList.plus(editContact.eventDateList))
                        .distinctBy { it.dateTime }

                    val webPageList = (contact.webPageList.plus(editContact.webPageList))
                        .distinctBy { it.address?.lowercase() }

                    val relationList = (contact.relationList.plus(editContact.relationList))
                        .distinctBy { it.value }

                    val noteList = (contact.noteList.plus(editContact.noteList))
                        .distinct()

                    // Custom fields count as duplicates only when both label name and content
                    // match.
                    val customList = (contact.customList.plus(editContact.customList))
                        .distinctBy { it.labelName to it.content }

                    val updateContact = contact.copy(
                        name = identity,
                        organization = organization,
                        emailList = emailList,
                        phoneList = phoneList,
                        addresseList = addressList,
                        eventDateList = eventDateList,
                        webPageList = webPageList,
                        relationList = relationList,
                        customList = customList,
                        noteList = noteList
                    )

                    // The merged contact overwrites the stored row; a result of zero or less stops
                    // here without clearing duplicates or closing, and loading is still reset in
                    // finally.
                    val contentValue = updateContact.createContentValue()
                    val updateResult = contactProvider.update(
                        contactId = existingPeople.id,
                        contentValues = contentValue,
                        isProfile = false
                    )
                    if (updateResult <= 0L) {
                        return
                    }

                    _duplicatePeople.value = emptyList()
                    GlobalBroker.publish(
                        event = EventNotification.ShowToastMessage(
                            message = getString(Res.string.contactSavedToast),
                            screenType = ScreenType(AppPane.ContactsPane)
                        )
                    )

                    GlobalBroker.publish(
                        event = EventNotification.RefreshContact(
                            state = EventNotification.RefreshState.UPDATE_ITEM,
                            id = existingPeople.id,
                        )
                    )
                    GlobalBroker.publish(
                        event = EventNotification.RequestContactSync
                    )
                    closeEditWindow()
                }
            }
        } catch (e: Exception) {
            LogTimber.tag("EditContact").e(e, "Failed to merge personal contact")
        } finally {
            _loading.emit(false)
        }
    }


    // Inserts the edited contact and then deletes the existing local contact it replaces.
    private suspend fun replacePersonalContactProcess(existingPeople: People) {
        // The new contact is inserted first and the old local contact is deleted only after the
        // insert returns a positive id; duplicates are cleared, the toast and refresh sent, and
        // the window closed only when both steps succeed.
        try {
            _loading.emit(true)
            setContactFromUI()
            val contactToPersist = editContact ?: return
            val updatedContact = contactToPersist.copy(
                accountId = folderEntity?.accountKey ?: account.id,
                folderId = folderEntity?.id ?: -1L
            )
            val contentValues = createContentValue(updatedContact)
            val contactId = contactProvider.insert(contentValues, false)
            if (contactId <= 0L) {
                return
            }
            // The old contact is addressed by its id as a string together with its mailbox id.
            val deleted = contactProvider.deleteLocalContact(
                existingPeople.id.toString(),
                existingPeople.mailboxId,
                false
            )
            if (!deleted) {
                return
            }

            _duplicatePeople.value = emptyList()
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = getString(Res.string.contactSavedToast),
                    screenType = ScreenType(AppPane.ContactsPane)
                )
            )
            GlobalBroker.publish(
                EventNotification.RefreshContact(
                    state = EventNotification.RefreshState.ADD,
                    id = contactId
                )
            )
            GlobalBroker.publish(EventNotification.RequestContactSync)
            closeEditWindow()
        } catch (e: Exception) {
            LogTimber.tag("EditContact").e(e, "Failed to replace personal contact")
        } finally {
            _loading.emit(false)
        }
    }


    /**
     * KeepEditing returns without saving; on success the duplicate list is cleared, an ADD refresh
     * with editContact's server id is published and the window closes.
     */
    internal suspend fun duplicateContactProcess(action: CustomerContactDuplicateAction, userId: String?) {
        if (action == CustomerContactDuplicateAction.KeepEditing) {
            return
        }
        val success = saveDuplicatedCustomerContact(action, userId)
        if (success) {
            _duplicateUsers.value = emptyList()
            GlobalBroker.publish(
                EventNotification.RefreshContact(
                    state = EventNotification.RefreshState.ADD,
                    itemKey = editContact?.serverId
                )
            )
            closeEditWindow()
        }
    }


    /**
     * Asks CustomLabel whether this edit type of this MIME type uses a user-entered label for the
     * current account type.
     */
    override fun isCustomField(mimeType: String, editType: Int): Boolean {
        return CustomLabel.isCustomSection(accountType, mimeType.orEmpty(), editType)
    }


    /**
     * Appends one row to the matching section; any other MIME type throws
     * IllegalArgumentException.
     */
    override fun addContactField(mimeType: String, editType: Int, label: String?) {
        when (mimeType) {
            DataKind.MIME_TYPE_EMAIL -> addEmailEditType(editType, label)
            DataKind.MIME_TYPE_PHONE -> addPhoneEditType(editType, label)
            DataKind.MIME_TYPE_WEBSITE -> addWebSiteEditType(editType, label)
            DataKind.MIME_TYPE_PERSONAL -> addRelationEditType(editType, label)
            DataKind.MIME_TYPE_STRUCTURED_POSTAL -> addStructuredPostalEditType(editType, label)
            DataKind.MIME_TYPE_NOTE -> addNoteEditType(editType, label)
            DataKind.MIME_TYPE_EVENT -> addEventEditType(editType, label)
            DataKind.MIME_TYPE_CUSTOM -> addCustomEditType(editType, label)
            else -> throw IllegalArgumentException("Unsupported MIME type")
        }
    }


    /**
     * The update runs in DefaultContactEditComponentSetContactFieldClosure on the component scope,
     * which receives every argument plus this component; the per-section setters below do the list
     * changes.
     */
    override fun setContactField(
        mimeType: String,
        editType: Int,
        fieldType: Int,
        index: Int,
        value: String,
        label: String?
    ) {
        getCoroutineScope().launch(
            block = DefaultContactEditComponentSetContactFieldClosure(mimeType, this, index, editType, value, label, fieldType)
        )
    }


    /**
     * The file is processed in DefaultContactEditComponentSetPhotoFieldClosure1x1 on the IO
     * dispatcher, given this component and the path.
     */
    override fun setPhotoField(path: String) {
        getCoroutineScope().launch {
            withContext(Dispatchers.IO, DefaultContactEditComponentSetPhotoFieldClosure1x1(this@DefaultContactEditComponent, path))
        }
    }


    /**
     * The bytes, null included, are handled by
     * DefaultContactEditComponentSetProfilePhotoFieldClosure on the component scope.
     */
    override fun setProfilePhotoField(value: ByteArray?) {
        getCoroutineScope().launch(
            block = DefaultContactEditComponentSetProfilePhotoFieldClosure(value, this)
        )
    }


    /**
     * Saves again after the user chose a duplicate action, through saveOrUpdateCustomerContact, so
     * failures already produce the error toast and dialog there; only Success shows the saved
     * toast and returns true.
     */
    suspend fun saveDuplicatedCustomerContact(
        action: CustomerContactDuplicateAction,
        userId: String?
    ): Boolean {
        val manager = ServiceLocator.createCustomerContactManagerBridge()

        return saveOrUpdateCustomerContact(CustomerContactError.ErrorCreateContact) {
            // The list returned by getInvalidContactFieldEmailList is removed from the entity, so
            // rejected addresses are dropped rather than blocking this save.
            val validEmailList = EmailValidator.getInvalidContactFieldEmailList(it.emails)
            if (validEmailList.isNotEmpty()) {
                removeIgnoreEmailList(validEmailList, it)
            }
            when (action) {
                CustomerContactDuplicateAction.New -> {
                    // The manager returns the created user's id; only a positive id counts as
                    // Success.
                    val createdUserId = manager.createUser(it)
                    if (createdUserId > 0) {
                        CustomerContactStatus.Success
                    } else {
                        CustomerContactStatus.FailedUnknown
                    }
                }

                // A missing userId or a null result from updateUser gives FailedUnknown.
                CustomerContactDuplicateAction.Merge, CustomerContactDuplicateAction.Replace -> {
                    // Merging or replacing needs the id of the existing user
                    userId?.let { id ->
                        manager.updateUser(
                            id,
                            it,
                            emptyList(),
                            false,
                            action
                        ) ?: CustomerContactStatus.FailedUnknown
                    } ?: CustomerContactStatus.FailedUnknown
                }

                // These actions are handled elsewhere or never reach this point;
                // duplicateContactProcess returns early for KeepEditing.
                CustomerContactDuplicateAction.KeepEditing, CustomerContactDuplicateAction.Update, CustomerContactDuplicateAction.Exit -> {
                    throw NPDebug.shouldNotBeHere()
                }
            }
        }.run {
            if (this == CustomerContactStatus.Success) {
                GlobalBroker.publish(
                    event = EventNotification.ShowToastMessage(
                        message = getString(Res.string.contactSavedToast),
                        screenType = ScreenType(AppPane.ContactsPane)
                    )
                )
                return true
            }
            return false
        }

    }


    /**
     * Cuts the central 150 by 150 pixels without scaling and encodes them as PNG; example: a 400
     * by 300 image gives x = 125 and y = 75. The source must be at least 150 pixels in each
     * direction for the crop rectangle to fit.
     */
    fun resizeCenterCropImageAndConvertToByteArray(path: String): ByteArray {

        val originalImage = ImageIO.read(File(path))
        val width = originalImage.width
        val height = originalImage.height
        val newWidth = 150
        val newHeight = 150
        val x: Int = (width - newWidth) / 2
        val y: Int = (height - newHeight) / 2
        val croppedImage =
            originalImage.getSubimage(x, y, newWidth, newHeight)
        val byteArrayOutputStream = ByteArrayOutputStream();
        ImageIO.write(croppedImage, "png", byteArrayOutputStream);
        val imageByteArray = byteArrayOutputStream.toByteArray();
        return imageByteArray
    }


    /**
     * Scales the image to fit inside a 150 by 150 transparent square while keeping its aspect
     * ratio, centers it and encodes it as PNG; images smaller than the square are scaled up.
     */
    suspend fun centerInsideAndConvertToByteArray(path: String): ByteArray {
        var originalImage: BufferedImage? = null
        var resultImage: BufferedImage? = null
        var g2d: Graphics2D? = null
        var byteArrayOutputStream: ByteArrayOutputStream? = null

        try {
            val file = File(path)
            // A missing file, an unreadable image and a non-positive size each throw
            // IllegalArgumentException with a message naming the problem.
            if (!file.exists()) {
                throw IllegalArgumentException("이미지 파일이 존재하지 않습니다: $path")
            }

            originalImage = ImageIO.read(file)
            if (originalImage == null) {
                throw IllegalArgumentException("이미지를 로드할 수 없습니다: $path")
            }

            val width = originalImage.width
            val height = originalImage.height

            if (width <= 0 || height <= 0) {
                throw IllegalArgumentException("유효하지 않은 이미지 크기입니다: ${width}x${height}")
            }

            val targetSize = 150
            // Example: 600 by 300 gives min(0.25, 0.5) = 0.25, so the drawn image is 150 by 75; a
            // 100 by 50 image gives 1.5 and also becomes 150 by 75.
            val scaleRatio = if (width > 0 && height > 0) {
                minOf(
                    targetSize.toFloat() / width,
                    targetSize.toFloat() / height
                )
            } else 1.0f

            val newWidth = (width * scaleRatio).toInt()
            val newHeight = (height * scaleRatio).toInt()

            // ARGB keeps the padding around a non-square image transparent instead of black.
            resultImage = BufferedImage(targetSize, targetSize, BufferedImage.TYPE_INT_ARGB)
            g2d = resultImage.createGraphics().apply {
                setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
                setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY)
                setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            }

            val x = (targetSize - newWidth) / 2
            // Example: a 75 pixel tall image is drawn at y = (150 - 75) / 2 = 37, leaving 37
            // pixels above and 38 below.
            val y = (targetSize - newHeight) / 2

            g2d.drawImage(
                originalImage.getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH),
                x,
                y,
                null
            )

            byteArrayOutputStream = ByteArrayOutputStream()
            val success = ImageIO.write(resultImage, "png", byteArrayOutputStream)
            if (!success) {
                throw IllegalStateException("이미지를 PNG 형식으로 변환할 수 없습니다")
            }

            return byteArrayOutputStream.toByteArray()

        } catch (e: Exception) {
            // Argument and state errors keep their type; any other failure is wrapped in a
            // RuntimeException that keeps the cause.
            if (e is IllegalArgumentException || e is IllegalStateException) {
                throw e
            } else {
                throw RuntimeException("이미지 처리 중 오류가 발생했습니다: ${e.message}", e)
            }
        } finally {
            // Releases the graphics context and image buffers whether or not encoding succeeded; a
            // failure to close the stream is only printed.
            g2d?.dispose()
            try {
                byteArrayOutputStream?.close()
            } catch (e: Exception) {
                println("ByteArrayOutputStream 닫기 실패: ${e.message}")
            }
            originalImage?.flush()
            resultImage?.flush()
        }
    }


    /**
     * Notes have no case here, so a note MIME type throws like an unknown one.
     */
    override fun changeContactEditType(mimeType: String, editType: Int, index: Int, label: String?) {
        when (mimeType) {
            DataKind.MIME_TYPE_EMAIL -> changeEmailEditType(index, mimeType, editType, label)
            DataKind.MIME_TYPE_PHONE -> changePhoneEditType(index, mimeType, editType, label)
            DataKind.MIME_TYPE_WEBSITE -> changeWebSiteEditType(index, mimeType, editType, label)
            DataKind.MIME_TYPE_PERSONAL -> changeRelationEditType(index, mimeType, editType, label)
            DataKind.MIME_TYPE_STRUCTURED_POSTAL -> changeStructuredPostalEditType(index, mimeType, editType, label)
            DataKind.MIME_TYPE_EVENT -> changeEventEditType(index, mimeType, editType, label)
            DataKind.MIME_TYPE_CUSTOM -> changeCustomEditType(index, mimeType, editType, label)
            else -> {
                throw IllegalArgumentException("Unsupported MIME type")
            }
        }
    }


    /**
     * Only the index selects the row; editType plays no part in deleting.
     */
    override fun deleteContactField(mimeType: String, editType: Int, index: Int) {
        when (mimeType) {
            DataKind.MIME_TYPE_EMAIL -> deleteEmailField(index)
            DataKind.MIME_TYPE_PHONE -> deletePhoneField(index)
            DataKind.MIME_TYPE_WEBSITE -> deleteWebSiteField(index)
            DataKind.MIME_TYPE_PERSONAL -> deleteRelationField(index)
            DataKind.MIME_TYPE_STRUCTURED_POSTAL -> deleteStructuredPostalField(index)
            DataKind.MIME_TYPE_NOTE -> deleteNoteField(index)
            DataKind.MIME_TYPE_EVENT -> deleteEventField(index)
            DataKind.MIME_TYPE_CUSTOM -> deleteCustomField(index)
            else -> {
                throw IllegalArgumentException("Unsupported MIME type")
            }
        }
    }



    /**
     * The new row has no address yet, so it is dropped on save unless filled in.
     */
    fun addEmailEditType(editType: Int, label: String?) {
        emailList.add(
            ContactField.EmailAddress(
                label = ContactKindContract.Email.convertToDataType(editType),
                labelName = label,
            )
        )
    }


    /**
     * The typed value becomes both emailAddress and fullEmailAddress, the edit type is re-applied,
     * labelName is left as it was, and an index out of range is ignored.
     */
    suspend fun setEmailField(index: Int, editType: Int, value: String, label: String?) {
        val customlabel = if (editType == 4) label else ""
        if (index >= 0 && index < emailList.size) {
            val currentItem = emailList[index]
            emailList[index] = currentItem.copy(
                label = ContactKindContract.Email.convertToDataType(editType),
                emailAddress = value,
                fullEmailAddress = value,
                )
        }
    }


    /**
     * A custom section keeps the given label text; any other type clears labelName so a stale
     * custom label is not saved.
     */
    fun changeEmailEditType(index: Int, mimeType: String, editType: Int, label: String?) {
        if (index >= 0 && index < emailList.size) {
            val currentItem = emailList[index]
            val item = if (CustomLabel.isCustomSection(accountType, mimeType.orEmpty(), editType)) {
                currentItem.copy(
                    label = ContactKindContract.Email.convertToDataType(editType),
                    labelName = label,
                )
            } else {
                currentItem.copy(
                    label = ContactKindContract.Email.convertToDataType(editType),
                    labelName = null,
                )
            }
            emailList[index] = item
        }
    }


    /**
     * The only remaining row is blanked instead of removed, so the section always keeps one row;
     * with two rows the chosen one is removed.
     */
    fun deleteEmailField(index: Int) {
        if (index == 0 && emailList.size == 1) {
            val currentItem = emailList[index]
            emailList[index] = currentItem.copy(
                emailAddress = "",
            )
            return
        }
        emailList.removeAt(index)
    }


    // PhoneNumber


    fun addPhoneEditType(editType: Int, label: String?) {
        phoneList.add(
            ContactField.PhoneNumber(
                label = ContactKindContract.Phone.convertToDataType(editType),
                labelName = label,
            )
        )
    }


    /**
     * Out-of-range indexes are ignored; the edit type is re-applied and labelName is left
     * unchanged.
     */
    fun setPhoneField(index: Int, editType: Int, value: String, label: String?) {
        if (index >= 0 && index < phoneList.size) {
            val currentItem = phoneList[index]
            phoneList[index] = currentItem.copy(
                label = ContactKindContract.Phone.convertToDataType(editType),
                phoneNumber = value,
            )
        }
    }


    /**
     * Same custom-label rule as changeEmailEditType, and an index out of range does nothing.
     */
    private fun changePhoneEditType(index: Int, mimeType: String?, editType: Int, label: String?) {
        if (index < 0 || index >= phoneList.size) {
            return
        }

        val oldValue = phoneList[index]
        val newValue = if (CustomLabel.isCustomSection(accountType, mimeType.orEmpty(), editType)) {
            oldValue.copy(
                label = ContactKindContract.Phone.convertToDataType(editType),
                labelName = label
            )
        } else {
            oldValue.copy(
                label = ContactKindContract.Phone.convertToDataType(editType),
                labelName = null
            )
        }
        phoneList[index] = newValue
    }


    /**
     * Same rule as deleteEmailField: the last phone row is blanked rather than removed.
     */
    private fun deletePhoneField(index: Int) {
        if (index == 0 && phoneList.size == 1) {
            val oldValue = phoneList[index]
            val newValue = oldValue.copy(phoneNumber = "")
            phoneList[index] = newValue
        } else {
            phoneList.removeAt(index)
        }
    }


    fun addWebSiteEditType(editType: Int, label: String?) {
        webSiteList.add(
            ContactField.WebUrl(
                label = ContactKindContract.Web.convertToDataType(editType),
                labelName = label
            )
        )
    }


    /**
     * Only the address changes; editType and label play no part here, since the type is changed
     * through changeWebSiteEditType.
     */
    internal fun setWebSiteField(index: Int, editType: Int, value: String?, label: String?) {
        if (index >= 0 && index < webSiteList.size) {
            val oldValue = webSiteList[index]
            val newValue = oldValue.copy(address = value)
            webSiteList[index] = newValue
        }
    }


    private fun changeWebSiteEditType(index: Int, mimeType: String?, editType: Int, label: String?) {
        if (index < 0 || index >= webSiteList.size) {
            return
        }

        val oldValue = webSiteList[index]
        val newValue = if (CustomLabel.isCustomSection(accountType, mimeType.orEmpty(), editType)) {
            oldValue.copy(
                label = ContactKindContract.Web.convertToDataType(editType),
                labelName = label
            )
        } else {
            oldValue.copy(
                label = ContactKindContract.Web.convertToDataType(editType),
                labelName = null
            )
        }
        webSiteList[index] = newValue
    }


    private fun deleteWebSiteField(index: Int) {
        // Unlike email and phone, the last website row is removed outright.
        webSiteList.removeAt(index)
    }


    fun addRelationEditType(editType: Int, label: String?) {
        relationList.add(
            ContactField.Relation(
                label = ContactKindContract.Relation.convertToDataType(editType),
                labelName = label
            )
        )
    }


    /**
     * Only the relation's value changes, in the same way as setWebSiteField.
     */
    internal fun setRelationField(index: Int, editType: Int, value: String?, label: String?) {
        if (index >= 0 && index < relationList.size) {
            val oldValue = relationList[index]
            val newValue = oldValue.copy(value = value)
            relationList[index] = newValue
        }
    }


    private fun changeRelationEditType(
        index: Int,
        mimeType: String?,
        editType: Int,
        label: String?
    ) {
        if (index < 0 || index >= relationList.size) {
            return
        }

        val oldValue = relationList[index]
        val newValue = if (CustomLabel.isCustomSection(accountType, mimeType.orEmpty(), editType)) {
            oldValue.copy(
                label = ContactKindContract.Relation.convertToDataType(editType),
                labelName = label
            )
        } else {
            oldValue.copy(
                label = ContactKindContract.Relation.convertToDataType(editType),
                labelName = null
            )
        }
        relationList[index] = newValue
    }


    private fun deleteRelationField(index: Int) {
        relationList.removeAt(index)
    }


    fun addStructuredPostalEditType(editType: Int, label: String?) {
        structuredPostalList.add(
            ContactField.ContactAddress(
                label = ContactKindContract.Postal.convertToDataType(editType),
                labelName = label
            )
        )
    }


    /**
     * fieldType is turned into a StructuredPostalField by order; parts without a case, and unknown
     * orders, leave the address unchanged.
     */
    internal fun setStructuredPostalField(
        index: Int,
        editType: Int,
        fieldType: Int,
        value: String?,
        label: String?
    ) {
        if (index >= 0 && index < structuredPostalList.size) {
            val oldValue = structuredPostalList[index]
            val newValue = when (StructuredPostalField.fromOrder(fieldType)) {
                StructuredPostalField.FORMATTED_ADDRESS -> oldValue.copy(formatted = value)
                StructuredPostalField.STREET -> oldValue.copy(street = value)
                StructuredPostalField.POBOX -> oldValue.copy(poBox = value)
                StructuredPostalField.NEIGHBORHOOD -> oldValue.copy(extended = value)
                StructuredPostalField.CITY -> oldValue.copy(city = value)
                StructuredPostalField.REGION -> oldValue.copy(state = value)
                StructuredPostalField.POSTCODE -> oldValue.copy(postalCode = value)
                else -> oldValue
            }
            structuredPostalList[index] = newValue
        }
    }


    private fun changeStructuredPostalEditType(
        index: Int,
        mimeType: String?,
        editType: Int,
        label: String?
    ) {
        if (index < 0 || index >= structuredPostalList.size) {
            return
        }

        val oldValue = structuredPostalList[index]
        val newValue = if (CustomLabel.isCustomSection(accountType, mimeType.orEmpty(), editType)) {
            oldValue.copy(
                label = ContactKindContract.Postal.convertToDataType(editType),
                labelName = label
            )
        } else {
            oldValue.copy(
                label = ContactKindContract.Postal.convertToDataType(editType),
                labelName = null
            )
        }
        structuredPostalList[index] = newValue
    }


    private fun deleteStructuredPostalField(index: Int) {
        structuredPostalList.removeAt(index)
    }



    /**
     * The default date is the day the component was built, formatted yyyy-MM-dd.
     */
    fun addEventEditType(editType: Int, label: String?) {


        eventList.add(
            ContactField.EventDate(
                label = ContactKindContract.Event.convertToDataType(editType),
                labelName = label,
                dateTime = contactEventDateFormat.format(outCalendar.time)
            )
        )
    }


    /**
     * editType 4 keeps the given label; any other editType stores an empty labelName, and the date
     * string replaces dateTime as passed.
     */
    internal fun setEventField(
        index: Int,
        editType: Int,
        fieldType: Int,
        value: String?,
        label: String?
    ) {
        val customlabel = if (editType == 4) {
            label
        } else {
            ""
        }

        if (index >= 0 && index < eventList.size) {

            val oldValue = eventList[index]
            eventList[index] = oldValue.copy(
                label = ContactKindContract.Event.convertToDataType(editType),
                labelName = customlabel, dateTime = value,
            )
        }
    }


    private fun changeEventEditType(
        index: Int,
        mimeType: String?,
        editType: Int,
        label: String?
    ) {
        if (index < 0 || index >= eventList.size) {
            return
        }

        val oldValue = eventList[index]
        val newValue = if (CustomLabel.isCustomSection(accountType, mimeType.orEmpty(), editType)) {
            oldValue.copy(
                label = ContactKindContract.Event.convertToDataType(editType),
                labelName = label
            )
        } else {
            oldValue.copy(
                label = ContactKindContract.Event.convertToDataType(editType),
                labelName = null
            )
        }
        eventList[index] = newValue
    }


    private fun deleteEventField(index: Int) {
        eventList.removeAt(index)
    }


    fun addNoteEditType(editType: Int, label: String?) {
        noteList.add(
            ContactField.Note(
                label = ContactKindContract.Note.convertToDataType(editType),
                labelName = label
            )
        )
    }


    internal fun setNoteField(index: Int, editType: Int, value: String?, label: String?) {
        if (index >= 0 && index < noteList.size) {
            val oldValue = noteList[index]
            val newValue = oldValue.copy(content = value)
            noteList[index] = newValue
        }
    }


    /**
     * For personal contacts a blank note row is put back when the last one is removed, matching
     * what initContactSections guarantees.
     */
    private fun deleteNoteField(index: Int) {
        noteList.removeAt(index)

        if (entryContactMode == EntryMode.PersonalContact) {
            if (noteList.isEmpty()) {
                noteList.add(
                    ContactField.Note(
                        label = DataContactField.NoteType.Custom
                    )
                )
            }
        }
    }



    /**
     * Custom rows have no type, only a label name and content.
     */
    fun addCustomEditType(editType: Int, label: String?) {
        customList.add(
            ContactField.Custom(
                labelName = label
            )
        )
    }


    /**
     * Only the content changes; the label name is set when the row is added or through
     * changeCustomEditType.
     */
    internal fun setCustomField(index: Int, editType: Int, value: String?, label: String?) {
        if (index >= 0 && index < customList.size) {
            val oldValue = customList[index]
            val newValue = oldValue.copy(content = value)
            customList[index] = newValue
        }
    }


    /**
     * Only labelName changes: kept for a custom section, cleared otherwise.
     */
    private fun changeCustomEditType(index: Int, mimeType: String?, editType: Int, label: String?) {
        if (index < 0 || index >= customList.size) {
            return
        }

        val oldValue = customList[index]
        val newValue = if (CustomLabel.isCustomSection(accountType, mimeType.orEmpty(), editType)) {
            oldValue.copy(labelName = label)
        } else {
            oldValue.copy(labelName = null)
        }
        customList[index] = newValue
    }


    private fun deleteCustomField(index: Int) {
        customList.removeAt(index)
    }


    /**
     * A stored type of 4 without a label name is reported as 3; every other type passes through
     * unchanged.
     */
    override fun getEventEditType(value: ContactField.EventDate): Int {
        val editType = ContactKindContract.Event.convertFromDataType(value.label)
        if (editType == 4 &&
            value.labelName.isNullOrEmpty()
        ) {
            return 3
        }

        return editType
    }


    /**
     * Same rule for emails: 4 without a label name becomes 3.
     */
    override fun getEmailEditType(value: ContactField.EmailAddress): Int {
        val editType = ContactKindContract.Email.convertFromDataType(value.label)
        if (editType == 4 &&
            value.labelName.isNullOrEmpty()
        ) {
            return 3
        }

        return editType
    }


    /**
     * For phones the pair is 21 and 20: 21 without a label name is reported as 20.
     */
    override fun getPhoneEditType(value: ContactField.PhoneNumber): Int {

        val editType = ContactKindContract.Phone.convertFromDataType(value.label)
        if (editType == 21 &&
            value.labelName.isNullOrEmpty()
        ) {
            return 20
        }

        return editType
    }


    /**
     * For relations, 15 without a label name is reported as 14.
     */
    override fun getRelationEditType(value: ContactField.Relation): Int {
        val editType = ContactKindContract.Relation.convertFromDataType(value.label)
        if (editType == 15 &&
            value.labelName.isNullOrEmpty()
        ) {
            return 14
        }

        return editType
    }


    /**
     * For addresses, 4 without a label name is reported as 3.
     */
    override fun getStructuredPostalEditType(value: ContactField.ContactAddress): Int {
        val editType = ContactKindContract.Postal.convertFromDataType(value.label)
        if (editType == 4 &&
            value.labelName.isNullOrEmpty()
        ) {
            return 3
        }

        return editType
    }


    /**
     * For websites, 16 without a label name is reported as 15.
     */
    override fun getWebSiteEditType(value: ContactField.WebUrl): Int {
        val editType = ContactKindContract.Web.convertFromDataType(value.label)
        if (editType == 16 &&
            value.labelName.isNullOrEmpty()
        ) {
            return 15
        }

        return editType
    }


    /**
     * Custom rows report 1 when they have a label name and 0 otherwise.
     */
    override fun getCustomEditType(value: ContactField.Custom): Int {
        return if (value.labelName.isNullOrEmpty()) {
            0
        } else {
            1
        }
    }


    // Category picker results: store the picked categories and close the picker dialog.
    private fun onCustomerCategoriesPicked(updateCategoryList: List<Category>) {
        categoryList.value = updateCategoryList
        categoryPickerNavigation.dismiss()
    }


    /**
     * Handles the personal picker's result in the same way: replace the categories, then close the
     * picker.
     */
    private fun onGmailCategoriesPicked(updateCategoryList: List<Category>) {
        categoryList.value = updateCategoryList
        categoryPickerNavigation.dismiss()
    }



    private val contactDetailsSlotNavigation = SlotNavigation<DetailDialogConfig>()


    /**
     * The customer picker has no title and uses the component account's color; the personal picker
     * is titled, uses the color and id of the account passed in its config, and reads Google
     * contact categories; both stores run on the component scope.
     */
    private fun createCategoryPicker(config: CategoryDialogConfig, componentContext: ComponentContext): CategoryComponent {
        return when (config) {
            is CategoryDialogConfig.CustomerContactCategoryConfig -> DefaultCategoryComponent(
                componentContext = componentContext,
                title = null,
                accountColor = account.accountColor,
                categoryList = config.categoryList,
                categoryStore = CustomerContactCategoryStore(coroutineScope),
                categoryKind = CategoryKind.CustomerContacts,
                dismiss = { categoryPickerNavigation.dismiss() },
                onSelect = ::onCustomerCategoriesPicked,
            )

            is CategoryDialogConfig.GmailContactCategoryConfig -> DefaultCategoryComponent(
                componentContext = componentContext,
                title = Res.string.categories,
                accountColor = config.account.accountColor,
                categoryList = config.categoryList,
                categoryStore = GoogleCategoryStore(
                    coroutineScope,
                    config.account.id,
                    config.categoryList,
                    categoryRepository,
                    CategoryKind.GoogleContacts,
                ),
                categoryKind = CategoryKind.GoogleContacts,
                dismiss = { categoryPickerNavigation.dismiss() },
                onSelect = ::onGmailCategoriesPicked,
            )
        }
    }


    /**
     * A customer contact opens in customer entry mode and any other type in personal mode; no
     * folder is passed, and closing the dialog dismisses the slot.
     */
    private fun createContactDetail(config: DetailDialogConfig, componentContext: ComponentContext): DialogComponent {
        return when (config) {
            is DetailDialogConfig.ContactDetailsConfig -> DefaultContactDetailComponent(
                componentContext = componentContext,
                account = account,
                folder = null,
                entryMode = if (config.contact.contactType == ContactType.CustomerContact) EntryMode.CustomerContact else EntryMode.PersonalContact,
                people = config.contact,
                appRouter = appRouter,
                closeDialog = { dialogNavigation.dismiss() },
            )
        }
    }


    /**
     * Each config carries the categories selected when the picker opened; the personal variant
     * also carries the account whose categories are listed.
     */
    sealed interface CategoryDialogConfig {
        data class GmailContactCategoryConfig(val account: Account, val categoryList: List<Category>) :
            CategoryDialogConfig

        data class CustomerContactCategoryConfig(val categoryList: List<Category>) :
            CategoryDialogConfig
    }


    sealed interface DetailDialogConfig {
        data class ContactDetailsConfig(val contact: Contact) : DetailDialogConfig
    }

    /**
     * Prefers the stored entity; when the provider has no row, one is built from the People data.
     */
    override fun getContactEntity(people: People): ContactEntity {
        return contactProvider.queryContact(people.id) ?: people.toContact().toEntity()
    }

    /**
     * The provider is queried on the IO dispatcher and nothing opens when the contact is gone;
     * opening the dialog runs in DefaultContactEditComponentShowContactDetailsClosure1x1x1 on the
     * Main dispatcher with the entity.
     */
    override fun showContactDetails(people: People) {
        coroutineScope.launch(Dispatchers.IO) {
            val contactEntity = contactProvider.queryContact(people.id) ?: return@launch
            withContext(
                Dispatchers.Main,
                DefaultContactEditComponentShowContactDetailsClosure1x1x1(this@DefaultContactEditComponent, contactEntity)
            )
        }
    }

    /**
     * Opens a contact that is already in memory directly in the detail dialog slot.
     */
    fun showContactDetails(contact: Contact) {
        dialogNavigation.activate(
            DetailDialogConfig.ContactDetailsConfig(contact)
        )
    }

    /**
     * Updates an existing local row in place, writing the target folder's account key and id into
     * accountId and mailboxId; without an orgContact it returns false, and success means the
     * provider returned a positive result.
     */
    private suspend fun updateContact(contact: Contact): Boolean {
        return withContext(Dispatchers.IO) {
            val orgContact = orgContact ?: return@withContext false
            contact.accountId = folderEntity?.accountKey ?: account.id
            contact.mailboxId = folderEntity?.id ?: -1L
            // if picture or body changed, it should be saved flag.
            contact.checkChangedBodyAndPicture(orgContact)
            val contentValues = createContentValue(contact)

            // Clear the lowest flag bit before saving.
            val flags = contact.contactFlags
            // Example: flags 3 become 2 and flags 2 stay 2; putting "flags" again replaces
            // whatever value createContentValue stored under that key.
            val updateFlag = flags and 1.inv()
            contentValues.put("flags", updateFlag)

            val updateId = contactProvider.update(contact.id, contentValues, false)

            return@withContext updateId > 0L
        }
    }
}
