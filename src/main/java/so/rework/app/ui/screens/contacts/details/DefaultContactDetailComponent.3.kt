package so.rework.app.ui.screens.contacts.details

import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.details.tabs.ContactTabType

class DefaultContactDetailComponent(
    private val mailboxRepository: MailboxRepository,
    private val accountRepository: AccountRepository,
    private val categoryRepository: CategoryRepository,
) : BaseAppWindowComponent(), ContactDetailComponent {

    private lateinit var account: Account
    private val folder: NavigationFolder? = null

    internal lateinit var entryMode: EntryMode

    internal var people: Contact? = null

    internal lateinit var _contact: MutableStateFlow<Contact?>
    private lateinit var contact: StateFlow<Contact?>

    private lateinit var _folders: MutableStateFlow<List<MailboxEntity>>
    private lateinit var folders: StateFlow<List<MailboxEntity>>

    private lateinit var _currentFolder: MutableStateFlow<MailboxEntity?>

    internal lateinit var _contactCardModel: MutableStateFlow<Cp2DataCardModel>

    internal lateinit var _categoryList: MutableStateFlow<List<Category>>

    private lateinit var _favorite: MutableStateFlow<Boolean>
    private lateinit var _editable: MutableStateFlow<Boolean>

    private lateinit var selectedTab: ContactTabType

    private suspend fun loadContactByEntryMode() {
        resetContacts()
        initTabs()
        loadContactType(account)

        when (entryMode) {
            EntryMode.OrganizationContact -> {
                val organizationContact: Contact? = people
                val cardModel = generateDataModelFromContact(organizationContact)
                _contact.emit(organizationContact)
                _contactCardModel.emit(cardModel)
            }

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
                val personalContact: Contact? = loadPersonalContact(people)
                if (personalContact != null) {
                    val folderList: List<MailboxEntity> = mailboxRepository.getMailboxReference(
                        personalContact.accountId,
                        3,
                    )
                    _folders.emit(folderList)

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
                    val categoryIds = CategoryEntity.getCategoryIndexList(personalContact.categories)
                    val categoryEntities = categoryRepository.getCategories(categoryIds).map { it.toUiMapper() }
                    _categoryList.value = categoryEntities
                    _contactCardModel.emit(cardModel)
                    updateFolderPermission(folder)
                }
            }

            EntryMode.UnknownContact -> {
                val contact: Contact? = people
                val searchedContact = searchContactByEmail(contact?.primaryEmail)
                loadSearchedContact(searchedContact, contact)
            }
        }

        setTab(selectedTab)
        if (_contact.value?.contactType == ContactType.PersonalContact) return
        _editable.emit(isContactEditable())
    }

}
