package so.rework.app.ui.screens.contacts.details

import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.details.tabs.ContactTab
import so.rework.app.ui.screens.contacts.details.tabs.ContactTabType
import so.rework.app.ui.screens.contacts.details.tabs.email.ContactEmailListComponent
import so.rework.app.ui.screens.contacts.details.tabs.files.ContactFileListComponent
import so.rework.app.ui.screens.contacts.details.tabs.history.ContactHistoryComponent
import so.rework.app.ui.screens.contacts.utils.PostalSplitter
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.ContactDetailWindowArg

class DefaultContactDetailComponent :
    BaseAppWindowComponent(),
    ContactDetailComponent {
    private var account: Account
    internal var entryMode: EntryMode
    internal var people: Contact? = null

    override val currentFolder: StateFlow<MailboxEntity?>
    override val currentTabContact: StateFlow<Contact?>
    val overview: StateFlow<Contact?>
    override val tabs: StateFlow<List<ContactTab>>
    override val currentTabType: StateFlow<ContactTabType>
    override val contactCardModel: StateFlow<Cp2DataCardModel>
    override val contactOverviewCardModel: StateFlow<Cp2DataCardModel>
    override val contactOrganizationCardModel: StateFlow<Cp2DataCardModel>
    override val contactCustomerCardModel: StateFlow<Cp2DataCardModel>
    override val categoryList: StateFlow<List<Category>>
    override val newContact: StateFlow<Boolean>
    override val favorite: StateFlow<Boolean>
    override val editable: StateFlow<Boolean>
    override val deletable: StateFlow<Boolean>
    override val customerContactEditable: StateFlow<Boolean>
    override val hasPersonalContacts: StateFlow<Boolean>

    override val contactEmailListComponent: ContactEmailListComponent
    override val contactFileListComponent: ContactFileListComponent
    override val contactHistoryComponent: ContactHistoryComponent

    var selectedTab: ContactTabType

    val mPostalSplitter: PostalSplitter

    // Reacts to contact refresh events; the subscription ends when the component is destroyed.
    private fun watchAppChange() {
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

    override fun changeArgument(argument: ContactDetailWindowArg) {
        coroutineScope.launch(Dispatchers.IO) {
            people = argument.contact
            account = argument.account
            entryMode = argument.entryMode
            loadContactByEntryMode()
        }
    }

    override fun isPersonalContact(): Boolean = isEntryPersonalContact()

    override fun getAccountEmailAddress(): String = account.emailAddress
}
