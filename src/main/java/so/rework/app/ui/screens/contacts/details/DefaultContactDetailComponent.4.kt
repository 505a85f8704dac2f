package so.rework.app.ui.screens.contacts.details

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Contact
import dagger.assisted.Assisted
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import so.rework.app.ui.screens.base.ApplicationWindowInfo
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.details.extension.toCategory
import so.rework.app.ui.screens.contacts.details.tabs.ContactTabType

class DefaultContactDetailComponent @Inject constructor(
    @Assisted componentContext: ComponentContext,
    @Assisted("window") windowInfo: ApplicationWindowInfo,
) : BaseAppWindowComponent(
    componentContext,
    windowInfo
), ContactDetailComponent {

    private val _contact: MutableStateFlow<Contact>
    private val _overview: MutableStateFlow<Contact>
    private val _customerContact: MutableStateFlow<Contact?>
    private val _organizationContact: MutableStateFlow<Contact?>
    private val _contactCardModel: MutableStateFlow<Cp2DataCardModel?>
    private val _contactOverviewCardModel: MutableStateFlow<Cp2DataCardModel?>
    private val _contactCustomerCardModel: MutableStateFlow<Cp2DataCardModel?>
    private val _categoryList: MutableStateFlow<List<Category>>

    private lateinit var selectedTab: ContactTabType

    // Shows the searched contact when there is one, otherwise falls back to the given contact.
    suspend fun loadSearchedContact(
        searchedContact: Contact?,
        contact: Contact,
        currentTab: ContactTabType = ContactTabType.None
    ) {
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

            _contact.emit(searchedContact)
            _overview.emit(searchedContact)
            _contactCardModel.emit(model)
            _contactOverviewCardModel.emit(model)
            mergeContact(contact, searchedContact)
        } else {
            notFoundContact()
            _contact.emit(contact)
            _overview.emit(contact)
            val model = generateDataModelFromContact(contact)
            _contactOverviewCardModel.emit(model)
            val categoryList = _customerContact.value
                ?.labels
                ?.toCategory()
                ?: emptyList()
            _categoryList.emit(categoryList)
        }

        if (currentTab == ContactTabType.None) {
            selectedTab = ContactTabType.Overview
            setTab(selectedTab)
        }
    }
}
