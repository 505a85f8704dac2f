/*
 * Backs a picker over customer contacts. It builds a customer data repository lazily and streams
 * its paged contacts into one state flow and paged search results into another, for the UI to
 * observe. It also tracks which emails are checked, disabled or preselected. All work starts in
 * coroutineScope at construction: one full-list load, a block built from the shared searchKeyword
 * flow, and collectors on the data mode and keyword flows. Check changes go through
 * handleContactCheckChange, whose returned list becomes checkedItems.
 */
package so.rework.app.ui.screens.contacts.picker.customer

import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.manager.ContactNameSplitter
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.repository.CustomerContactRepository
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.contacts.list.customer.DataMode
import so.rework.app.ui.screens.contacts.list.customer.ListRefreshState
import so.rework.app.ui.screens.contacts.list.customer.repository.CustomerContactSourceImpl
import so.rework.app.ui.screens.contacts.list.customer.repository.CustomerDataRepository
import so.rework.app.ui.screens.contacts.list.customer.repository.CustomerDataRepositoryImpl
import so.rework.app.ui.screens.contacts.picker.AbstractContactPickerComponent
import so.rework.app.ui.screens.contacts.picker.PickerContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DefaultCustomerContactPickerComponent(
    componentContext: ComponentContext,
    handleContactCheckChange: (Boolean, PickerContact) -> List<String>,
    searchKeyword: MutableStateFlow<String>,
    private val disabledEmails: List<String> = emptyList(),
    private val selectedEmailAddresses: List<String> = emptyList(),
): AbstractContactPickerComponent(componentContext, handleContactCheckChange),
    CustomerContactPickerComponent{
    /**
     * Starts at NONE; clearRefreshState is the only writer here and resets it to NONE.
     */
    override var refreshState: ListRefreshState = ListRefreshState(EventNotification.RefreshState.NONE)
        private set
    /**
     * Null until the first getCustomerDataRepository call.
     */
    private var _repository: CustomerDataRepository? = null
    /**
     * Starts empty so observers get a value before the repository emits its first page; internal
     * so code in the same module can push pages into it.
     */
    internal val _pagingData: MutableStateFlow<PagingData<Contact>> = MutableStateFlow(PagingData.empty())
    override val pagingData: Flow<PagingData<Contact>> = _pagingData
    internal val _searchPagingData: MutableStateFlow<PagingData<Contact>> = MutableStateFlow(PagingData.empty())
    override val searchPagingData: Flow<PagingData<Contact>> = _searchPagingData

    internal val _dataMode: MutableStateFlow<DataMode> = MutableStateFlow(DataMode.NORMAL)
    override val dataMode: StateFlow<DataMode> = _dataMode.asStateFlow()
    internal val _keyword: MutableStateFlow<String?> = MutableStateFlow(null)
    val keyword: StateFlow<String?> = _keyword.asStateFlow()

    /**
     * Both are built during construction, so ServiceLocator must be ready before this component is
     * created.
     */
    private val searchBrowser = searchBrowser()
    private val nameSplitter = getNameSplitter()
    private val _checkedItems: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    override val checkedItems: StateFlow<List<String>> = _checkedItems.asStateFlow()

    private val _disabledCheckEmails: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    override val disabledCheckEmails: StateFlow<List<String>> = _disabledCheckEmails.asStateFlow()

    private val _selectedEmails: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    override val selectedEmails: StateFlow<List<String>> = _selectedEmails.asStateFlow()

    /**
     * Each launch runs independently, so the loads and the emits below have no fixed order between
     * them.
     */
    init {
        coroutineScope.launch {
            loadCustomerContactList()
        }

        coroutineScope.launch(
            block = DefaultCustomerContactPickerComponentClosure1x2(searchKeyword, this@DefaultCustomerContactPickerComponent)
        )

        coroutineScope.launch {
            // collectLatest cancels the previous handler when a newer mode arrives, so only the
            // latest mode's work runs to completion.
            _dataMode.collectLatest(DefaultCustomerContactPickerComponentClosure1x3x1(this@DefaultCustomerContactPickerComponent))
        }
        coroutineScope.launch {
            _keyword.collectLatest(DefaultCustomerContactPickerComponentClosure1x4x1(this@DefaultCustomerContactPickerComponent))
        }

        coroutineScope.launch {
            // The constructor lists are published here rather than as initial values, so observers
            // first see empty lists.
            _disabledCheckEmails.emit(disabledEmails)
            _selectedEmails.emit(selectedEmailAddresses)
        }
    }
    override fun onCheckItem(check: Boolean, name: String?, email: String?) {
        val contact = PickerContact(name, email)
        // The callback owns the selection and returns the whole checked list, which replaces
        // checkedItems rather than being merged into it.
        val items = handleContactCheckChange(check, contact)
        coroutineScope.launch {
            _checkedItems.emit(items)
        }
    }

    /**
     * Created on first use and then reused, so the full-list load and search share one repository
     * instance.
     */
    private fun getCustomerDataRepository(): CustomerDataRepository {
        if (_repository == null) {
            _repository = createCustomerRepository()
        }
        return _repository!!
    }
    /**
     * Suspends as long as the paging flow keeps emitting, because collect returns only when it
     * completes. cachedIn keeps pages alive for coroutineScope's lifetime.
     */
    internal suspend fun loadCustomerContactList() {
        withContext(Dispatchers.IO) {
            getCustomerDataRepository().getCustomerContacts().apply {
                val pagingData = this@apply.distinctUntilChanged().cachedIn(this@DefaultCustomerContactPickerComponent.coroutineScope)
                pagingData.collect(DefaultCustomerContactPickerComponentLoadCustomerContactListClosure2x1(this@DefaultCustomerContactPickerComponent))
            }
        }
    }

    internal suspend fun loadSearchCustomerContactList(keyword: String?) {
        withContext(Dispatchers.IO) {
            // The keyword is passed as given, including null.
            val result = getCustomerDataRepository().searchCustomerContacts(keyword)

            result.distinctUntilChanged().cachedIn(this@DefaultCustomerContactPickerComponent.coroutineScope).collect(
                DefaultCustomerContactPickerComponentLoadSearchCustomerContactListClosure2x1(this@DefaultCustomerContactPickerComponent)
            )
        }
    }

    fun searchBrowser(): CustomerContactRepository {
        // The cast throws ClassCastException if the returned object is not a
        // CustomerContactRepository.
        return ServiceLocator.getNFALManager().findBrowser(83) as CustomerContactRepository
    }

    private fun getNameSplitter(): ContactNameSplitter {
        return ServiceLocator.createContactNameSplitter()
    }

    override fun clearRefreshState() {
        refreshState = ListRefreshState(EventNotification.RefreshState.NONE)
    }

    private fun createCustomerRepository(): CustomerDataRepository {
        // With no workspace account the source gets account id 0L.
        val account = ServiceLocator.accountRepository.getWorkspaceAccountOrNull()
        return CustomerDataRepositoryImpl(
            CustomerContactSourceImpl(
                82,
                null,
                account?.id ?: 0L
            ),
            true
        )
    }

    fun setDataMode(mode: DataMode) {
        // StateFlow skips values equal to the current one, so setting the same mode again does not
        // re-run the collector.
        _dataMode.value = mode
    }

    internal fun setSearchKeyword(searchKeyword: String?) {
        // Setting an equal keyword twice triggers the keyword collector only once.
        _keyword.value = searchKeyword
    }
}
