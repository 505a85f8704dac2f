package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.repository.CategoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.details.extension.toCategory

@StabilityInferred(parameters = 0)
class DefaultContactEditComponent constructor(
    componentContext: ComponentContext,
    private val entryMode: EntryMode,
    override val startPage: Page,
    override val accountId: Long?,
    override val folderId: Long?,
    override val contactId: Long?,
    override val lastGroupId: Long,
    private val databaseQueryFactory: DatabaseQuery.Factory,
    private val getAccountById: GetAccountByIdUseCase,
    private val getFolders: GetContactFoldersUseCase,
    private val getContactById: GetContactByIdUseCase,
    private val categoryRepository: CategoryRepository,
    private val searchCustomerByEmail: SearchCustomerByEmailUseCase,
    private val searchCustomerByPhoneNumber: SearchCustomerByPhoneNumberUseCase,
    private val getFormattedName: FormatContactNameUseCase,
    private val createContact: CreateContactUseCase,
    private val updateContact: UpdateContactUseCase,
) : ContactEditComponent, BaseAppWindowComponent(componentContext) {

    private val accountByIdFlowable = databaseQueryFactory.create { getAccountById.invoke(accountId) }
    private val contactByIdFlowable = databaseQueryFactory.create { getContactById.invoke(contactId) }
    private val organization = MutableStateFlow<ContactField.Organization>(ContactField.Organization.EMPTY)
    private val structureName = MutableStateFlow<ContactField.StructureName>(ContactField.StructureName.EMPTY)

    private var contact: Contact? = null

    internal var folderEntity: PersonalContactFolder? = null
    private var currentAccount: AccountEntity? = null

    private val emailList = mutableStateListOf<ContactField.EmailAddress>()
    private val phoneList = mutableStateListOf<ContactField.PhoneNumber>()
    private val eventList = mutableStateListOf<ContactField.EventDate>()
    private val webSiteList = mutableStateListOf<ContactField.WebUrl>()
    private val relationList = mutableStateListOf<ContactField.Relation>()
    private val structuredPostalList = mutableStateListOf<ContactField.ContactAddress>()
    private val noteList = mutableStateListOf<ContactField.Note>()
    private val customList = mutableStateListOf<ContactField.Custom>()
    private val categoryList = mutableStateOf<List<Category>>(emptyList())
    private val profilePhotoByteArray = MutableStateFlow<ByteArray?>(null)
    private val profilePhotoSize = MutableStateFlow<Long?>(null)
    private val hasProfilePhoto = MutableStateFlow<Boolean?>(null)

    private val folders = MutableStateFlow<List<PersonalContactFolder>>(emptyList())
    private val currentFolder = MutableStateFlow<PersonalContactFolder?>(null)

    override suspend fun loadAccount() {
        val account = if (entryMode == EntryMode.ExistContact) {
            val contactEntity = getContactById.invoke(contactId)
            accountByIdFlowable.findData(contactEntity!!.accountId.value)
        } else {
            accountByIdFlowable.findData(accountId)
        } ?: return

        _uiState.update {
            it.copy(
                accounts = listOf(account),
                account = account,
            )
        }

        currentAccount = account

        withContext(Dispatchers.Main) {
            loadContactType(account)
        }
    }

    private suspend fun loadContactByEntryMode() {
        loadAccount()

        loadContactType(currentAccount!!)
        initContactSections()

        if (contact != null) {
            loadContact()
        } else {
            val account = currentAccount

            if (account == null) {
                LogTimber.tag("EditContact").w("Account is null")
                closeEditWindow()
                return
            }

            val fs = loadFolders(accountId = null)
            folderEntity = fs.firstOrNull()
            currentFolder.emit(folderEntity)
        }
    }

    // Falls back to the first folder when no folder matches the id
    private suspend fun loadFolder(folderId: Long?, folders: List<PersonalContactFolder>): PersonalContactFolder? {
        return if (folderId != null) {
            folders.firstOrNull { it.id == folderId } ?: folders.firstOrNull()
        } else {
            folders.firstOrNull()
        }
    }

    private suspend fun loadContact() {
        _uiState.update {
            it.copy(
                isProgress = true,
            )
        }

        val contactJob = CoroutineScope(Dispatchers.Main + SupervisorJob()).async(handler) {
            contactByIdFlowable.findData(contactId)
        }

        val contactDeferred = contactJob.await()

        LogTimber.d("Contact: $contactDeferred")

        if (contactDeferred != null) {
            contact = contactDeferred

            val account = accountByIdFlowable.findData(contact!!.accountId) ?: return

            if (currentAccount!!.isCloud()) {
                if (account.isCloud()) {
                    folders.emit(loadFolders(contact!!.accountId))
                } else {
                    folders.emit(emptyList())
                }
            } else {
                if (account.isCloud()) {
                    folders.emit(loadFolders(contact!!.accountId))
                } else {
                    folders.emit(loadFolders(null))
                }
            }

            currentFolder.emit(loadFolder(contact!!.folderId, folders.value))
            contactToUI(contact, entryMode)

            _uiState.update {
                it.copy(
                    isProgress = false,
                    account = _uiState.value.account,
                    accounts = listOf(_uiState.value.account!!),
                    isEnableSelectAccount = false,
                    isEnableSelectFolder = if (entryMode == EntryMode.CustomerContact) _uiState.value.isEnableSelectFolder else true,
                )
            }

            initContactSections()

            if (entryMode == EntryMode.ExistContact && _uiState.value.isCustomer) {
                currentFolder.emit(folders.value.firstOrNull {
                    it.hostId == accountId && it.isCustomerContact
                })
            }

            LogTimber.d("CurrentFolder: ${currentFolder.value}")
        } else {
            _uiState.update {
                it.copy(
                    isProgress = false,
                    account = null,
                    accounts = emptyList(),
                    isMaxReached = false,
                )
            }

            contactNotFoundErrorAndRestart()
        }
    }

    private suspend fun loadFolders(accountId: Long?): List<PersonalContactFolder> {
        val result = getFolders(accountId)

        LogTimber.d("Folders: $result")
        val defaultFolders = if (entryMode == EntryMode.CustomerContact) {
            result.filter { it.isCustomerContact }
        } else {
            if (accountId != null) result.filter { it.canEdit && !it.isShared } else {
                result.filter { it.canEdit && !it.isShared }
            }
        }
        folders.emit(defaultFolders)
        return defaultFolders
    }

    private suspend fun contactToUI(contact: Contact?, entryMode: EntryMode) {
        if (contact == null) return

        structureName.value = contact.name.copy(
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

        organization.value = contact.organization.copy(
            company = contact.organization.company?.takeIf { it.isNotEmpty() },
            yomiCompany = contact.organization.yomiCompany?.takeIf { it.isNotEmpty() },
            department = contact.organization.department?.takeIf { it.isNotEmpty() },
            jobTitle = contact.organization.jobTitle?.takeIf { it.isNotEmpty() },
            officeLocation = contact.organization.officeLocation?.takeIf { it.isNotEmpty() }
        )

        if (entryMode == EntryMode.CustomerContact) {
            categoryList.value = toCategory(contact.labels)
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
                    url = it.address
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
                    eventDate = it.dateTime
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
                    relation = it.value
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
                    note = it.content,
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
                    value = it.content
                )
            )
        }

        profilePhotoByteArray.emit(contact.pictureBytes)
        profilePhotoSize.emit(contact.pictureSize)
        hasProfilePhoto.emit(contact.pictureBytes != null)

        initContactSections()
    }

    override fun getEmailValue(): List<ContactField.EmailAddress> {
        return emailList
    }

    override fun getPhoneValue(): List<ContactField.PhoneNumber> {
        return phoneList
    }

    override fun getEventValue(): List<ContactField.EventDate> {
        return eventList
    }


    override fun getWebSiteValue(): List<ContactField.WebUrl> {
        return webSiteList
    }


    override fun getRelationValue(): List<ContactField.Relation> {
        return relationList
    }


    override fun getStructuredPostalValue(): List<ContactField.ContactAddress> {
        return structuredPostalList
    }

    override fun getNoteValue(): List<ContactField.Note> {
        return noteList
    }

    override fun getCustomValue(): List<ContactField.Custom> {
        return customList
    }
}
