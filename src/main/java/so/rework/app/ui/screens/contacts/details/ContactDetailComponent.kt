/*
 * Describes the contact detail screen as a component that combines a user-action dialog, an app
 * window and a dialog. Screen state is exposed as StateFlows: the contact, tabs and current tab,
 * folders, card models, categories and permission flags. User actions such as selectTab, onNew,
 * onEdit, onFavoritesContact and changeArgument arrive as method calls. The email, file and
 * history tabs each have their own child component.
 */
package so.rework.app.ui.screens.contacts.details

import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Contact

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.screens.base.AppWindowComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.contacts.details.tabs.ContactTab
import so.rework.app.ui.screens.contacts.details.tabs.ContactTabType
import so.rework.app.ui.screens.contacts.details.tabs.email.ContactEmailListComponent
import so.rework.app.ui.screens.contacts.details.tabs.files.ContactFileListComponent
import so.rework.app.ui.screens.contacts.details.tabs.history.ContactHistoryComponent
import so.rework.app.ui.windows.ContactDetailWindowArg

interface ContactDetailComponent : UserActionDialogComponent, AppWindowComponent, DialogComponent {
    val contact: StateFlow<Contact?>
    val tabs: StateFlow<List<ContactTab>>
    val currentTabType: StateFlow<ContactTabType>
    val newContact: StateFlow<Boolean>
    val currentTabContact: StateFlow<Contact?>
    val folders: StateFlow<List<MailboxEntity>>
    val currentFolder: StateFlow<MailboxEntity?>
    val contactCardModel: StateFlow<Cp2DataCardModel?>
    val contactOverviewCardModel: StateFlow<Cp2DataCardModel?>
    val contactOrganizationCardModel: StateFlow<Cp2DataCardModel?>
    val contactCustomerCardModel: StateFlow<Cp2DataCardModel?>
    val categoryList: StateFlow<List<Category>>
    val contactEmailListComponent: ContactEmailListComponent
    val contactFileListComponent: ContactFileListComponent
    val contactHistoryComponent: ContactHistoryComponent
    /**
     * These flags are nullable, so null is a separate state from true and from false.
     */
    val favorite: StateFlow<Boolean?>
    val editable: StateFlow<Boolean?>
    val deletable: StateFlow<Boolean?>
    val customerContactEditable: StateFlow<Boolean?>
    val hasPersonalContacts: StateFlow<Boolean>

    /**
     * Selects a tab by index. getTabIndex gives the index for a tab type, which lets callers use
     * the two together.
     */
    fun selectTab(it: Int)
    fun getTabIndex(tab: ContactTabType): Int
    fun openComposeView(email: String)
    fun openLink(link: String)
    fun copyData(it: String?)
    fun onNew(mode: EntryMode)
    fun onEdit()
    fun onFavoritesContact(favorite: Boolean)
    val isContactEditable: Boolean
    val isUseFavorites: Boolean
    /**
     * Points the same component at a different ContactDetailWindowArg instead of creating a new
     * one.
     */
    fun changeArgument(argument: ContactDetailWindowArg)
    val isPersonalContact: Boolean
    val accountEmailAddress: String
}
