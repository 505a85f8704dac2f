/*
 * Backs the recent-contacts picker: it loads recent outgoing contacts from the repository into a
 * state flow, narrows them by a search query, and tracks checked, selected and disabled address
 * lists. Construction launches three independent coroutines on the component's scope: an
 * unfiltered load, a closure that receives the shared keyword flow and this component, and the
 * seeding of the disabled and selected lists. Nothing orders these launches, so collectors can
 * briefly see empty lists. Check changes go through the supplied handler, and its returned list
 * becomes checkedItems.
 */
package so.rework.app.ui.screens.contacts.picker.recent

import androidx.compose.runtime.internal.StabilityInferred
import com.arkivanov.decompose.ComponentContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.contacts.picker.AbstractContactPickerComponent
import so.rework.app.ui.screens.contacts.picker.PickerContact

@StabilityInferred(parameters = 0)
class DefaultRecentContactPickerComponent(
    componentContext: ComponentContext,
    handleContactCheckChange: (Boolean, PickerContact) -> List<String>,
    searchKeyword: MutableStateFlow<String>,
    selectedEmailAddresses: List<String>,
    disabledEmails: List<String>
): AbstractContactPickerComponent(componentContext, handleContactCheckChange), RecentContactPickerComponent {

    private val repository = ServiceLocator.recentOutgoingContactsRepository

    private val _viewContactList = MutableStateFlow<List<RecentContact>>(emptyList())
    /**
     * This is a read-only view of the caller's flow, so keyword changes made elsewhere show up
     * here.
     */
    override val keyword: StateFlow<String> = searchKeyword.asStateFlow()
    override val viewContactList: StateFlow<List<RecentContact>> = _viewContactList.asStateFlow()
    private val _checkedItems = MutableStateFlow<List<String>>(emptyList())
    override val checkedItems: StateFlow<List<String>> = _checkedItems.asStateFlow()
    private val _selectedEmailAddresses = MutableStateFlow<List<String>>(emptyList())
    override val selectedEmailAddresses: StateFlow<List<String>> = _selectedEmailAddresses.asStateFlow()
    private val _disabledEmails = MutableStateFlow<List<String>>(emptyList())
    override val disabledEmails: StateFlow<List<String>> = _disabledEmails.asStateFlow()

    init {
        coroutineScope.launch {
            loadItems()
        }

        coroutineScope.launch(
            block = DefaultRecentContactPickerComponentClosure1x2(searchKeyword, this@DefaultRecentContactPickerComponent)
        )

        coroutineScope.launch {
            // Both lists start empty and only take the constructor values once this coroutine
            // runs.
            _disabledEmails.emit(disabledEmails)
            _selectedEmailAddresses.emit(selectedEmailAddresses)
        }
    }

    internal fun onSearch(query: String) {
        coroutineScope.launch {
            loadItems(query)
        }
    }

    override fun onCheckItem(check: Boolean, name: String?, email: String?) {
        // The handler runs synchronously and returns the whole checked list, which replaces the
        // previous one rather than being merged into it.
        val checkedList = handleContactCheckChange(check, PickerContact(name, email))
        coroutineScope.launch {
            _checkedItems.emit(checkedList)
        }
    }

    /**
     * Each call fetches every contact from the repository again on the IO dispatcher and then
     * emits a complete new list.
     */
    private suspend fun loadItems(query: String = "") = withContext(Dispatchers.IO) {
        val recentContacts = repository.getContacts()
        var uiRecentContacts = recentContacts.filter {
            // Contacts with a null or empty address are removed before searching, so they never
            // appear.
            !it.emailAddress.isNullOrEmpty()
        }.map {
            RecentContact(
                it.rawId,
                it.displayName,
                it.emailAddress
            )
        }

        // An empty query keeps every contact; otherwise the match is a case-insensitive substring
        // of the address or the name, so "ann" matches the name "Joanne".
        if (query.isNotEmpty()) {
            uiRecentContacts = uiRecentContacts.filter {
                (it.email?.contains(query, true) ?: false) || (it.name?.contains(query, true) ?: false)
            }
        }

        _viewContactList.emit(uiRecentContacts)
    }
}
