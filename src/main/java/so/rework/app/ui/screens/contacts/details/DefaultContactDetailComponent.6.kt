package so.rework.app.ui.screens.contacts.details

import androidx.compose.runtime.internal.StabilityInferred
import com.ninefolders.hd3.data.model.mapper.toContact
import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.model.contacts.account.AccountType
import so.rework.app.ui.model.contacts.account.AccountTypeProvider
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.details.tabs.ContactTabType

@StabilityInferred(parameters = 0)
class DefaultContactDetailComponent(
    private val folder: NavigationFolder?,
) : BaseAppWindowComponent(), ContactDetailComponent {
    companion object
    internal lateinit var entryMode: EntryMode
    private var canAddContactByAppConfig = false
    internal lateinit var _contact: MutableStateFlow<Contact?>
    private lateinit var contact: StateFlow<Contact?>
    internal lateinit var _currentTabContact: MutableStateFlow<Contact?>
    internal lateinit var _overview: MutableStateFlow<Contact?>
    internal lateinit var _customerContact: MutableStateFlow<Contact?>
    internal lateinit var _organizationContact: MutableStateFlow<Contact?>
    internal lateinit var _contactCardModel: MutableStateFlow<Cp2DataCardModel?>
    internal lateinit var _categoryList: MutableStateFlow<List<Category>>
    private lateinit var _newContact: MutableStateFlow<Boolean>
    private lateinit var _hasPersonalContacts: MutableStateFlow<Boolean>
    private lateinit var contactProvider: ContactProviderHelper
    private lateinit var categoryRepository: CategoryRepository
    lateinit var selectedTab: ContactTabType
    private var accountType: AccountType? = null
    private lateinit var accountTypeProvider: AccountTypeProvider

    private suspend fun showNewContact(show: Boolean) {
        _newContact.emit(
            (show && (canAddContactByAppConfig || _hasPersonalContacts.value) && isCanAddContact())
        )
    }

    private suspend fun isCanAddContact(): Boolean {
        return if (folder is CompanyContactFolderWithLabel) {
            folder.companyContactFolder != CompanyContactFolderItem.DeleteFolder
        } else {
            _hasPersonalContacts.value
        }
    }

    suspend fun reloadCustomerContact(itemKey: String?) {
        withContext(Dispatchers.IO, DefaultContactDetailComponentReloadCustomerContactClosure2(itemKey, this))
    }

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

    private fun loadContactType(account: Account?) {

        accountType = if (isEntryPersonalContact()) {
            val contactType = when {
                account?.isGmail() == true -> "GoogleContact"
                account?.isSupportCalDAV() == true -> "CardDAV"
                else -> "CardDAV"
            }

            accountTypeProvider.getType(
                containerType = 1,
                containerTypeStr = contactType
            )
        } else if (isOrganizationContact()) {
            when {
                account?.isGmail() == true -> {
                    accountTypeProvider.getType(
                        containerTypeStr = "GoogleContact"
                    )
                }

                account != null -> {
                    accountTypeProvider.getType(
                        containerType = account.protocolType
                    ) ?: accountTypeProvider.getType(
                        containerTypeStr = "CardDAV"
                    )
                }

                else -> {
                    accountTypeProvider.getType(
                        containerTypeStr = "CardDAV"
                    )
                }
            }
        } else {
            accountTypeProvider.getType(
                containerTypeStr = "CardDAV"
            )
        }
    }

    private fun isOrganizationContact() = entryOrganizationList() &&
            ServiceLocator.vendor.supportOrganizationChart

    private fun entryOrganizationList() = entryMode == EntryMode.OrganizationContact

    private fun isEntryCustomerContact() = entryMode == EntryMode.CustomerContact
    private fun isEntryPersonalContact() = entryMode == EntryMode.PersonalContact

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

    private suspend fun loadPersonalContact(contact: Contact?): Contact? {
        if (contact == null) return null

        val savedContact = contactProvider.queryContact(contact.id) ?: return null
        return toContact(savedContact).apply {
            contactType = ContactType.PersonalContact
        }
    }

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
