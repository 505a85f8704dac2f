/*
 * Drives a personal-contact list pane: it loads the people of a synced personal folder from the
 * contact provider and publishes list, loading, empty-view, selection and dialog state as
 * read-only StateFlows. Construction starts three things: a broker subscription for RefreshContact
 * events, one IO job that loads items, checks shared-contact editability and selects the first
 * contact, and a collector on the search keyword. loadItems, searchContacts and deleteListItem
 * route list changes through updateContactList, which decides which contact to show after each
 * change. Single and multiple selection are pushed into the toolbar component, which owns the
 * checked item list. Moving a contact to shared contacts saves a customer copy and deletes the
 * personal one only after that save succeeds.
 */
package so.rework.app.ui.screens.contacts.list.personal

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.move_to_shared_contact
import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.data.phonenumber.PhoneNumberHelper
import com.ninefolders.hd3.data.repository.contacts.ContactSearchIndex
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.model.virtual.People
import com.ninefolders.hd3.domain.model.workspace.WorkspaceRole
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.SelectionType
import so.rework.app.ui.model.ToggleState
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.CompanyContactsPaneComponent
import so.rework.app.ui.screens.contacts.ContactLoader
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.list.ContactDetailConfig
import so.rework.app.ui.screens.contacts.list.personal.extension.toContact
import so.rework.app.ui.screens.contacts.toolbar.ContactToolbarComponent
import so.rework.app.ui.screens.contacts.toolbar.DefaultContactToolbarComponent
import so.rework.app.ui.utils.DecomposeUtilsSubscribeInlinedDoOnDestroyClosure
import so.rework.app.ui.windows.AppRouter

class DefaultPersonalContactListComponent(
    componentContext: ComponentContext,
    val parentComponent: CompanyContactsPaneComponent,
    val account: Account,
    val folder: NavigationFolder,
    private val appRouter: AppRouter,
    internal val searchState: StateFlow<SearchState.ContactSearchState>,
    val onSelectionChanged: (contact: ContactDetailConfig) -> Unit
) : BaseComponent(componentContext), PersonalContactListComponent {

    /**
     * The toolbar shares this component's context, parent, account, router and folder, and holds
     * the checked item list that the selection methods read and replace.
     */
    override val toolbarComponent: ContactToolbarComponent =
        DefaultContactToolbarComponent(componentContext, parentComponent, account, appRouter, folder)

    private val contactProvider: ContactProviderHelper = ServiceLocator.contactsProvider

    private val contactLoader = ContactLoader()

    /**
     * Replaced as a whole list on every update; the UI sees it only through viewContactList.
     */
    internal val _viewContactList = MutableStateFlow<List<People>>(emptyList())
    override val viewContactList: StateFlow<List<People>> = _viewContactList.asStateFlow()

    /**
     * Starts true so the UI shows loading until the first loadItems finishes.
     */
    private val _isLoading = MutableStateFlow(true)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _showEmptyView = MutableStateFlow(true)
    override val showEmptyView: StateFlow<Boolean> = _showEmptyView.asStateFlow()

    /**
     * Starts false, so the first non-empty list counts as a change from empty to filled and
     * selects its first contact.
     */
    private val _hasContacts = MutableStateFlow(false)
    override val hasContacts: StateFlow<Boolean> = _hasContacts.asStateFlow()

    /**
     * Set true after a scroll-to-top request is served; the UI resets it through clearScrollTo.
     */
    private val _scrollTo = MutableStateFlow(false)
    override val scrollTo: StateFlow<Boolean> = _scrollTo.asStateFlow()

    internal val _isMultiSelectMode = MutableStateFlow(ToggleState.Off)
    override val isMultiSelectMode: StateFlow<ToggleState> = _isMultiSelectMode.asStateFlow()

    /**
     * Starts null; a new keyword cancels any search still running for the previous one because the
     * collector uses collectLatest.
     */
    private val _searchKeyword = MutableStateFlow<String?>(null)
    val searchKeyword: StateFlow<String?> = _searchKeyword.asStateFlow()

    private val _customerContactEditable = MutableStateFlow(false)
    override val customerContactEditable: StateFlow<Boolean> = _customerContactEditable.asStateFlow()

    /**
     * Done means no progress dialog is shown.
     */
    protected val _movingDialog = MutableStateFlow<ProgressDialogState>(ProgressDialogState.Done)
    override val movingDialog: StateFlow<ProgressDialogState> = _movingDialog.asStateFlow()

    /**
     * Consumed by updateContactList only once a non-empty list arrives, so an empty result keeps
     * the request pending.
     */
    internal var needScrollTop = false

    init {
        watchAppChange()
        // These three steps run in order in one coroutine, so showDetails sees the list that
        // loadItems just published.
        coroutineScope.launch(Dispatchers.IO) {
            loadItems()
            checkSharedContactEditable()
            showDetails()
        }

        coroutineScope.launch {
            _searchKeyword.collectLatest(
                DefaultPersonalContactListComponentClosure1x2x1(this, this@DefaultPersonalContactListComponent)
            )
        }
    }

    /**
     * StateFlow ignores a value equal to its current one, so submitting the same keyword twice
     * does not restart the search.
     */
    override fun searchQuery(folder: PersonalContactFolder, keyword: String?) {
        coroutineScope.launch(Dispatchers.IO) {
            _searchKeyword.emit(keyword)
        }
    }

    /**
     * A null person sends a detail config with no contact, clears the toolbar selection and shows
     * the empty view; otherwise the empty view is hidden and the toolbar gets a single-item
     * selection.
     */
    override fun onContactSelected(people: People?) {
        coroutineScope.launch {
            showEmptyView(show = false)
            val contact = people?.toContact()
            onSelectionChanged.invoke(
                ContactDetailConfig(
                    account,
                    folder,
                    EntryMode.PersonalContact,
                    contact
                )
            )
            // Remembered so updateContactList can tell whether the shown contact survived a list
            // change.
            viewingContact = people
            if (people != null) {
                val item = PersonalContactItem(people, folder)
                toolbarComponent.updateSingleSelection(item)
            } else {
                toolbarComponent.updateSingleSelection(null)
                showEmptyView(show = true)
            }
        }
    }

    override fun reloadContacts() {
        coroutineScope.launch {
            launch(
                Dispatchers.IO,
                block = DefaultPersonalContactListComponentReloadContactsClosure1x1(this@DefaultPersonalContactListComponent)
            )
        }
    }

    /**
     * Runs on the caller's thread, not in the component scope.
     */
    override fun loadContactPhoto(id: Long): ByteArray? {
        return contactProvider.loadContactPhoto(id)
    }

    override fun clearScrollTo() {
        coroutineScope.launch {
            _scrollTo.emit(false)
        }
    }

    override fun onContactDeleted(contact: People) {
        toolbarComponent.showDeletePeopleDialog(contact)
    }

    override fun onContactDuplicated(contact: People) {
        toolbarComponent.duplicateContact(contact.toContact())
    }
    

    /**
     * Runs on IO because the move loads, saves and deletes contact data.
     */
    override fun onContactMovedToSharedContacts(contact: People) {
        coroutineScope.launch(Dispatchers.IO) {
            moveToCustomerContacts(contact.toContact())
        }
    }

    internal var lastUserSelectContact: People? = null
    /**
     * Works on a copy of the toolbar's checked list and hands the whole new list back; converted
     * Contact equality decides membership, so checking an already checked contact or unchecking an
     * absent one leaves the list as it was.
     */
    override fun updateCheckState(checked: Boolean, people: People) {
        coroutineScope.launch {
            lastUserSelectContact = people
            val checkedItemList = toolbarComponent.checkedItemList.value.toMutableList()
            val checkedItem = people.toContact()
            if (checked) {
                if (!checkedItemList.contains(checkedItem)) {
                    checkedItemList.add(checkedItem)
                }
            } else {
                if (checkedItemList.contains(checkedItem)) {
                    checkedItemList.remove(checkedItem)
                }
            }
            toolbarComponent.updateMultiSelection(checkedItemList)
        }
    }

    override fun updateMultiSelectModeStateFromCheckedList(totalLoadedItems: Int) {
        coroutineScope.launch {
            // The count comes from the toolbar's checked list at the moment this coroutine runs.
            val checkedItemCount = toolbarComponent.checkedItemList.value.size
            updateMultiSelectModeState(checkedItemCount, totalLoadedItems)
        }
    }

    /**
     * totalLoadedItems defaults to 0 when the caller has no loaded-item count.
     */
    internal fun updateMultiSelectModeState(checkedCount: Int, totalLoadedItems: Int = 0) {
        coroutineScope.launch(
            block = DefaultPersonalContactListComponentUpdateMultiSelectModeStateClosure(checkedCount, this, totalLoadedItems)
        )
    }

    override fun setAllSelected(isAll: Boolean) {
        coroutineScope.launch(block = DefaultPersonalContactListComponentSetAllSelectedClosure(isAll, this))
    }

    override fun setAllSelected(currentItems: List<People>) {
        coroutineScope.launch(block = DefaultPersonalContactListComponentSetAllSelectedClosure2(currentItems, this))
    }

    private var viewingContact: People? = null
    override fun onMultiSelection(index: Int, contact: People, type: SelectionType) {
        coroutineScope.launch(
            block = DefaultPersonalContactListComponentOnMultiSelectionClosure(type, this, index, contact)
        )
    }


    /**
     * The loading dialog uses the localized move_to_shared_contact text, and every exit path emits
     * Done, so the dialog always closes. If the personal contact cannot be loaded, nothing is
     * converted or saved.
     */
    private suspend fun moveToCustomerContacts(contact: Contact) {
        _movingDialog.emit(
            ProgressDialogState.Loading(
                getString(Res.string.move_to_shared_contact)
            )
        )
        val area = contactLoader.loadPersonalContact(contact)
        if (area == null) {
            _movingDialog.emit(ProgressDialogState.Done)
            return
        }
        val newCustomerContact = contactLoader.convertPersonalContactToCustomerContact(area)
        // The converted copy is forced to the customer contact type before saving.
        newCustomerContact.contactType = ContactType.CustomerContact
        val done = contactLoader.saveCustomerContact(newCustomerContact)
        // The personal contact is deleted only after a successful save, so a failed save leaves
        // the original in place.
        if (done) {
            contactLoader.deletePersonalContact(contact)
            _movingDialog.emit(ProgressDialogState.Done)
            return
        }
        _movingDialog.emit(ProgressDialogState.Done)
    }

    /**
     * Folders that are not PersonalContactFolder leave the list untouched but still toggle the
     * loading flag. An unsynced folder publishes an empty list, and a null mailboxId is queried as
     * 0.
     */
    internal suspend fun loadItems() {
        _isLoading.emit(true)
        if (folder is PersonalContactFolder) {
            val items = if (folder.isSync) {
                contactProvider.queryPeople(folder.mailboxId ?: 0)
            } else {
                emptyList()
            }
            updateContactList(items)
        }
        _isLoading.emit(false)
    }

    /**
     * Selection rule: when the list flips between empty and non-empty, select the first contact or
     * none; otherwise, if the viewed contact is gone, select the new first or none. Example:
     * viewing id 7, new list ids [3, 5] gives no emptiness change, 7 is missing, so id 3 is
     * selected.
     */
    private suspend fun updateContactList(newList: List<People>) {
        _viewContactList.emit(newList)
        val isEmpty = newList.isEmpty()
        // Read before emitting so the old and new emptiness can be compared.
        val older = _hasContacts.value
        val newer = !isEmpty
        _hasContacts.emit(!isEmpty)

        val changed = older != newer

        if (changed) {
            if (newer) {
                // update only first item.
                onContactSelected(newList.first())
            } else {
                // update with none.
                onContactSelected(null)
            }
        } else {
            // With no contact being viewed, an unchanged emptiness selects nothing here.
            viewingContact?.let {
               val exist =  newList.firstOrNull { it.id == viewingContact?.id }
                if (exist == null) {
                    onContactSelected(newList.firstOrNull())
                }
            }
        }

        // A pending scroll request also reselects the first contact before asking the UI to
        // scroll.
        if (needScrollTop) {
            if (newList.size > 0) {
                onContactSelected(newList.first())
                _scrollTo.emit(true)
                needScrollTop = false
            }
        }
    }

    private suspend fun checkSharedContactEditable() {
        val provision = ServiceLocator.workspaceRepository.provision
        // Missing provision or a missing flag defaults to editable.
        var result = provision?.sharedContactsEditableByUser ?: true
        if (ServiceLocator.workspaceRepository.workspaceRole == WorkspaceRole.Admin) {
            // Always true.
            result = true
        }
        _customerContactEditable.emit(result)
    }

    /**
     * Results replace the shown list directly without touching the loading flag; a null mailboxId
     * is searched as 0.
     */
    internal suspend fun searchContacts(keyword: String, folder: NavigationFolder) {
        if (folder !is PersonalContactFolder) {
            return
        }
        val result = contactProvider.searchPeople(folder.mailboxId ?: 0, keyword )
        updateContactList(result)
    }

    private fun buildFtsQuery(queryString: String): String {
        return if (queryString.contains("@")) {
            // Strip punctuation and quote the address as a prefix match.
            val processedEmailQuery = queryString.replace("\'", "")
                .replace("*", "")
                .replace("-", "")
                .replace("\"", "")
            val quotedQueryString = "\"$processedEmailQuery*\""
            quotedQueryString
        } else if (ContactSearchIndex.isPhoneNumber(queryString)) {
            // The normalized number is added as an extra OR prefix match on the tokens column
            // alongside the digits query.
            val normalizedQuery = PhoneNumberHelper.normalizeNumber(queryString)
            ContactSearchIndex.getFtsMatchQuery(
                queryString,
                ContactSearchIndex.FtsQueryBuilder.getDigitsQueryBuilder(
                    " OR tokens:" + normalizedQuery + "*"
                )
            )
        } else {
            // Anything that is neither an address nor a phone number is matched as a scoped,
            // normalized name.
            ContactSearchIndex.getFtsMatchQuery(
                queryString, ContactSearchIndex.FtsQueryBuilder.SCOPED_NAME_NORMALIZING
            )
        }
    }

    /**
     * After removal the item just above the deleted one is selected. Example: ids [1, 2, 3],
     * delete 2 (index 1) selects 1; delete 1 (index 0) selects 2, now first. An id that is not
     * present gives index -1, so the list stays the same and its first item is selected.
     */
    internal suspend fun deleteListItem(id: Long?) {
        val newList = _viewContactList.value.toMutableList()
        val removeIndex = newList.indexOfFirst { it.id == id }
        newList.removeIf { it.id == id }
        updateContactList(newList)
        if (newList.isNotEmpty()) {
            val selectItem = if (removeIndex > 0) {
                removeIndex - 1
            } else {
                0
            }
            onContactSelected(newList[selectItem])
        } else {
            onContactSelected(null)
        }
    }
    
    
    /**
     * Selects the first loaded contact, or shows the empty view when nothing was loaded.
     */
    internal suspend fun showDetails() {
        val list = _viewContactList.value
        if (list.isNotEmpty()) {
            onContactSelected(list[0])
        } else {
            showEmptyView(true)
        }
    }

    internal var isSearchMode = false
    /**
     * Each RefreshContact event is handled in its own IO coroutine. If the lifecycle is already
     * destroyed the subscription is dropped at once; otherwise an observer is attached to the
     * lifecycle.
     */
    private fun watchAppChange() {
        GlobalBroker.subscribe(
            this,
            EventNotification.RefreshContact::class,
            coroutineScope,
            singleDispatcher,
            false,
            false,
            0L,
            0L
        ) { update ->
            coroutineScope.launch(
                Dispatchers.IO,
                block = DefaultPersonalContactListComponentWatchAppChangeClosure1x1x1(update, this@DefaultPersonalContactListComponent)
            )
        }
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            GlobalBroker.unsubscribe(this)
        } else {
            lifecycle.subscribe(DecomposeUtilsSubscribeInlinedDoOnDestroyClosure(this))
        }
    }

    /**
     * Sets the value directly without suspending, so it can be called outside a coroutine.
     */
    fun showEmptyView(show: Boolean) {
        _showEmptyView.value = show
    }
}
