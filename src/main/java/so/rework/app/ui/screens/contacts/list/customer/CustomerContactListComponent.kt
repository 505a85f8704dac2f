/*
 * Contract for the customer contact list, extending the shared list and user-action dialog
 * contracts. It exposes two paged contact streams, normal and search, chosen by dataMode, along
 * with state flows for account, folder, counts, refresh and dialogs. It also provides calls for
 * selection, multi-select and per-contact actions. A view collects the flows and sends user events
 * back through these methods.
 */
package so.rework.app.ui.screens.contacts.list.customer

import androidx.paging.PagingData
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.contact.CustomerContactError
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import java.util.HashSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.SelectionType
import so.rework.app.ui.model.ToggleState
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.contacts.list.ContactListComponent

interface CustomerContactListComponent: ContactListComponent, UserActionDialogComponent {
    val pagingData: Flow<PagingData<Contact>>

    val searchPagingData: Flow<PagingData<Contact>>

    val dataMode: StateFlow<DataMode>

    val currentAccount: StateFlow<Account>

    val currentFolder: StateFlow<CompanyContactFolderWithLabel>

    val customerContactErrorDialog: SharedFlow<CustomerContactError>

    val showDeleteDialog: StateFlow<Boolean>

    val sharedContactEditable: StateFlow<Boolean>

    val refreshState: StateFlow<ListRefreshState>

    val listCount: StateFlow<Int>

    val folderCount: StateFlow<Int>

    /**
     * Declared var, so implementations must expose a settable property, unlike the read-only flows
     * around it.
     */
    var goFirstItem: StateFlow<Boolean>

    /**
     * A plain mutable HashSet rather than a flow, so changes to it notify no collector.
     */
    val deletedItemList: HashSet<String>

    val moveableAccountList: StateFlow<List<AccountEntity>>

    fun updateCheckState(checked: Boolean, contact: Contact)

    fun onMultiSelection(index: Int, contact: Contact, type: SelectionType, allContacts: List<Contact>)

    fun isMultiSelectMode(): StateFlow<ToggleState>

    fun setAllSelected(isAll: Boolean)

    /**
     * Overload of setAllSelected: the other takes a flag, this one the contacts currently loaded.
     */
    fun setAllSelected(currentItems: List<Contact>)

    fun updateMultiSelectModeStateFromCheckedList(totalLoadedItems: Int)

    fun searchQuery(folder: CompanyContactFolderWithLabel, keyword: String?)

    fun onContactSelected(contact: Contact, index: Int, previousContact: Contact?)

    fun onEditContact(contact: Contact)

    fun reloadContactList()

    fun showListCount(count: Int)

    fun processFirstItem(contact: Contact?, index: Int)

    fun processEmptyDetails()

    fun clearRefreshState()

    fun onFavorite(contact: Contact, favorite: Boolean)

    fun onRecovery(contact: Contact)

    fun onDelete(contact: Contact)

    fun onDuplicate(contact: Contact)

    /**
     * accountEmail has a null default; overriding implementations inherit it and cannot declare
     * their own default.
     */
    fun onMoveToPersonalContacts(contact: Contact, position: Int, accountEmail: String? = null)

    val isShowContentMenu: Boolean

    val isFavoriteFolder: Boolean

    /**
     * Suspending, so it must be called from a coroutine; serverId may be null.
     */
    suspend fun isFavoriteItem(serverId: String?): Boolean
}
