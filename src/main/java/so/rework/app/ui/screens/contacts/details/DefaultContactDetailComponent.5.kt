package so.rework.app.ui.screens.contacts.details

import androidx.compose.runtime.internal.StabilityInferred
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.model.NxFolderPermission
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.details.extension.toCategory
import so.rework.app.ui.screens.contacts.details.tabs.ContactTab
import so.rework.app.ui.screens.contacts.details.tabs.ContactTabType
import so.rework.app.ui.screens.contacts.details.tabs.CustomerContactDetailTab
import so.rework.app.ui.screens.contacts.details.tabs.OrganizationContactTab

@StabilityInferred(parameters = 0)
class DefaultContactDetailComponent : BaseAppWindowComponent(), ContactDetailComponent {

    private lateinit var _contact: MutableStateFlow<Contact?>
    override val contact: StateFlow<Contact?>
        get() = _contact

    private lateinit var _overview: MutableStateFlow<Contact?>
    private lateinit var _customerContact: MutableStateFlow<Contact?>

    private lateinit var _tabs: MutableStateFlow<List<ContactTab>>

    private lateinit var _contactOverviewCardModel: MutableStateFlow<Cp2DataCardModel?>

    private lateinit var _contactCustomerCardModel: MutableStateFlow<Cp2DataCardModel?>

    private lateinit var _categoryList: MutableStateFlow<List<Category>>

    private lateinit var _editable: MutableStateFlow<Boolean>

    private lateinit var _deletable: MutableStateFlow<Boolean>
    private val deletable: StateFlow<Boolean>
        get() = _deletable

    private lateinit var mTabs: MutableList<ContactTab>

    private suspend fun updateFolderPermission(folder: MailboxEntity?) {
        if (folder == null) return

        val folderPermission: NxFolderPermission? = folder.permission
        val editable = !(folderPermission != null && !folderPermission.isEditable)
        val deletable = folderPermission == null || folderPermission.isDeletable
        _deletable.emit(deletable)
        _editable.emit(editable)
    }

    private fun isNeedMergePhoto(): Boolean {
        return contact.value?.contactType != ContactType.CustomerContact
                && contact.value?.contactType != ContactType.OrganizationUser
    }

    private suspend fun mergeContact(people: Contact, searchedContact: Contact) {
        withContext(Dispatchers.IO) {
            mergeContactWork(searchedContact, people)
        }
    }

    internal suspend fun mergeContactAndUpdate(
        contact: Contact?,
        customerContact: Contact?,
        organizationContact: Contact?,
        galContact: Contact?,
        personalContact: Contact?
    ) {
        var person = contact?.copy()

        if (customerContact != null) {
            val rhsPerson = customerContact
            person = person?.apply { this.mergeFromOtherContact(rhsPerson, isNeedMergePhoto()) }
                ?: rhsPerson.copy()

            addSearchedContactTab(ContactTabType.CustomerContact)

            _customerContact.emit(rhsPerson)
            _contactCustomerCardModel.emit(generateDataModelFromContact(rhsPerson))
        }

        organizationContact?.let { rhsPerson ->
            person = person?.apply { this.mergeFromOtherContact(rhsPerson, isNeedMergePhoto()) }
                ?: rhsPerson.copy()

            _contact.emit(person)
        }

        _overview.emit(person)

        _contactOverviewCardModel.emit(generateDataModelFromContact(person))

        val categoryList = _customerContact.value?.labels?.let {
            it.toCategory()
        } ?: emptyList()
        _categoryList.emit(categoryList)
    }

    private suspend fun addSearchedContactTab(tabType: ContactTabType) {
        val hasTab = mTabs.any { it.tabType == tabType }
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

        mTabs.sortBy { it.tabType }
    }

    private suspend fun notFoundContact() {
        showNewContact(true)
        mTabs = mTabs.filter { it.tabType != ContactTabType.Contact }.toMutableList()

        _tabs.emit(mTabs)
    }


}
