/*
 * Declares what the contacts toolbar needs from its backing component: observable state for the
 * open folder, single and multi selection, check mode, view data, sync and vCard import progress,
 * plus a dialog slot. It also declares commands for menu actions, tabs, import and duplicate
 * resolution. Through its parents it also carries the context-menu commands and the error,
 * progress and user-action dialog behaviours, so one object serves the whole toolbar.
 */
package so.rework.app.ui.screens.contacts.toolbar

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.model.virtual.People
import com.rework.foundation.model.customercontact.CustomerContactListUser

import java.io.File

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.model.contacts.ImportContactStatus
import so.rework.app.ui.model.toolbar.ContactToolbarId
import so.rework.app.ui.model.toolbar.ContactToolbarViewData
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.contacts.list.ContactItem

interface ContactToolbarComponent : ContactsContextMenuHandler, ErrorBehaviorComponent, UserActionDialogComponent,
    ProgressBehaviorComponent {
    val folder: NavigationFolder
    /**
     * Holds the one highlighted item, or null when nothing is selected, separate from the checked
     * list used for multi-selection.
     */
    val selection: StateFlow<ContactItem?>
    val checkedItemList: StateFlow<List<Contact>>
    val isCheckMode: StateFlow<Boolean>
    val viewData: StateFlow<ContactToolbarViewData?>
    val isSyncing: StateFlow<Boolean>
    val importContactStatus: StateFlow<ImportContactStatus>
    /**
     * A Decompose child slot, so at most one dialog component is active at a time.
     */
    val dialog: Value<ChildSlot<*, DialogComponent>>

    fun onMenuAction(menu: ContactToolbarId)
    fun updateSingleSelection(contact: ContactItem?)
    fun updateMultiSelection(checkedItems: List<Contact>)
    fun clearAllSelection()
    fun onSelectTab(tab: ContactsTabType)
    fun getSelectTab(): ContactsTabType
    fun useContactsTab(): Boolean
    fun duplicateContact(contact: Contact)
    fun isSharedContactFolder(): Boolean
    fun isPersonalContactFolder(): Boolean
    fun getDownloadPath(): String
    fun getDownloadFolder(): String
    fun onImportContactsFromVcf(file: File)
    fun cancelImportContacts()

    /**
     * Duplicate resolution during import: merge and replace take a user id, while create-new and
     * skip take none.
     */
    fun onImportDuplicateCreateNew()
    fun onImportDuplicateMerge(userId: String)
    fun onImportDuplicateReplace(userId: String)
    fun onImportDuplicateSkip()
    fun onSelectDuplicateUser(user: CustomerContactListUser)
    fun onSelectDuplicatePeople(people: People)
    fun showContactDetails(user: CustomerContactListUser)
    fun showContactDetails(people: People)
    /**
     * Nullable, unlike the two getContactEntity overloads below, which always return an entity.
     */
    fun getImportContactEntity(): ContactEntity?
    fun getContactEntity(user: CustomerContactListUser): ContactEntity
    fun getContactEntity(people: People): ContactEntity
    /**
     * May return null instead of bytes for the given id.
     */
    fun loadContactPhoto(id: Long): ByteArray?
}
