package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.extension.fromCustomerContactList
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.People
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import com.ninefolders.hd3.domain.repository.ContactsRepository
import com.rework.foundation.model.customercontact.CustomerContactDuplicateAction
import com.rework.foundation.model.customercontact.CustomerContactListUser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.category.getCategoryId
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.list.customer.extension.toContact

class DefaultContactEditComponent(
    componentContext: ComponentContext,
    entryMode: EntryMode,
) : BaseAppWindowComponent(componentContext), ContactEditComponent {

    private var accounts: List<AccountEntity>? = null
    private var currentAccount: AccountEntity? = null

    private val contactRepository: ContactsRepository = getContactRepository()
    internal val contactProvider: ContactProviderHelper = get<ContactProviderHelper>()

    internal val account: Account = Account()

    internal val _duplicateUsers = MutableStateFlow(emptyList<CustomerContactListUser>())
    private val _duplicatePeople = MutableStateFlow(emptyList<People>())

    private val _structureName = MutableStateFlow(defaultContactFieldStructureName)
    private val _organization = MutableStateFlow(defaultOrganization)

    private var categoryList: MutableState<List<Category>> = mutableStateOf(emptyList())

    private val _currentFolder = MutableStateFlow<PersonalContactFolder?>(null)

    private var entryContactMode: EntryMode = entryMode
    internal var folderEntity: PersonalContactFolder? = null

    private val categoryPickerNavigation = SlotNavigation<CategoryDialogConfig>()
    internal val dialogNavigation = SlotNavigation<DetailDialogConfig>()

    override fun changeFolderByUser(folder: PersonalContactFolder) {
        getCoroutineScope().launch {
            changeFolder(folder)
        }
    }

    // A folder of another account switches the current account and resets the form to its fields.
    private suspend fun changeFolder(folder: PersonalContactFolder) {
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

    private fun resetContactValueByChangedAccount() {
        getCoroutineScope().launch {
            val availableNames = getAvailableNameFields()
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

            val availableOrg = getOrganizationFields()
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

            getEmailList().clear()
            getPhoneList().clear()
            getEventList().clear()
            getWebSiteList().clear()
            getRelationList().clear()
            getStructuredPostalList().clear()
            getNoteList().clear()
            getCustomList().clear()
            getCategoryList().value = emptyList()

            initContactSections()
        }
    }

    override fun removeCategory(category: Category) {
        categoryList.value = categoryList.value.filter {
            if (entryContactMode == EntryMode.CustomerContact) {
                val customerId = getCategoryId(it, CategoryKind.CustomerContacts)
                val otherId = getCategoryId(category, CategoryKind.CustomerContacts)
                customerId != otherId
            } else {
                it.id != category.id
            }
        }
    }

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

    override fun getDownloadFolder(): String {
        return ServiceLocator.context.externalDownloadDir.path
    }

    override fun loadContactPhoto(id: Long): ByteArray? {
        return contactProvider.loadContactPhoto(id)
    }

    override fun onCancelDuplicate() {
        getCoroutineScope().launch {
            _duplicateUsers.emit(emptyList())
            _duplicatePeople.emit(emptyList())
        }
    }

    override fun getContactEntity(user: CustomerContactListUser): ContactEntity {
        return fromCustomerContactList(contactRepository, user).also {
            getContactNameSplitter().setDisplayNameAndSortKey(it)
        }
    }

    override fun showContactDetails(user: CustomerContactListUser) {
        dialogNavigation.activate(DetailDialogConfig.ContactDetailsConfig(user.toContact()))
    }

    override fun onCreateDuplicateNew() {
        getCoroutineScope().launch {
            duplicateContactProcess(CustomerContactDuplicateAction.New, null)
        }
    }

    override fun onSelectDuplicateUser(user: CustomerContactListUser) {
        _duplicateUsers.value = listOf(user)
    }
}
