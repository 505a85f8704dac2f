/*
 * Hosts the contact picker window. It keeps one Decompose child stack with one child per tab,
 * along with shared search and selection state and the callbacks that close the picker or return
 * the chosen contacts. Every tab child gets the same search flow and the same check-change
 * handler, so a contact checked in any tab lands in a single selection list. Switching tabs brings
 * that tab's child to the front and, unless onlyOrganization is set, stores the index in
 * preferences for the next open.
 */
package so.rework.app.ui.screens.contacts.picker

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.picker.customer.DefaultCustomerContactPickerComponent
import so.rework.app.ui.screens.contacts.picker.organizationchart.DefaultOrganizationChartPickerComponent
import so.rework.app.ui.screens.contacts.picker.recent.DefaultRecentContactPickerComponent

class DefaultContactPickerComponent(
    componentContext: ComponentContext,
    title: String,
    private val currentAccountEmail: String?,
    override val onlyOrganization: Boolean = false,
    private val selectedEmailAddresses: List<String> = emptyList(),
    private val disabledEmailAddresses: List<String> = emptyList(),
    private val dismiss: () -> Unit,
    private val onSelect: (List<PickerContact>) -> Unit,
) : ContactPickerComponent, BaseComponent(componentContext) {

    private val preferenceRepository = ServiceLocator.preferenceRepository

    private val _windowTitle = MutableStateFlow(title)
    override val windowTitle = _windowTitle.asStateFlow()

    /**
     * Starts at the index saved in preferences, while the child stack below always starts on
     * Recent.
     */
    private val _selectedTabIdx =
        MutableStateFlow(preferenceRepository.contactPickerTabIndex)
    override val selectedTabIdx = _selectedTabIdx.asStateFlow()

    private val _searchString = MutableStateFlow("")
    override val searchString = _searchString.asStateFlow()

    internal val _tabEntries = MutableStateFlow<List<StringResource>>(emptyList())
    override val tabEntries = _tabEntries.asStateFlow()

    /**
     * Selection shared by every tab, kept free of duplicates by handleContactCheckChange and
     * handed to onSelect as is.
     */
    private val selectedContacts = mutableListOf<PickerContact>()

    /**
     * Reads the saved preference on every access rather than the selectedTabIdx flow, so with
     * onlyOrganization set it keeps returning the older saved value.
     */
    override val tabIndex: Int
        get() = preferenceRepository.contactPickerTabIndex

    private val navigation = StackNavigation<ContactPickerTabId>()

    /**
     * With no serializer, the stack's configurations are not saved across state restoration, and
     * the back button is left to the host.
     */
    private val stack =
        childStack(
            source = navigation,
            serializer = null,
            initialConfiguration = ContactPickerTabId.Recent,
            handleBackButton = false,
            childFactory = ::child,
        )

    override val childStack: Value<ChildStack<*, BaseComponent>> = stack

    init {
        // The provision is read once when the component is built, and the contact load runs on the
        // component's coroutine scope.
        val provision = ServiceLocator.workspaceRepository.provision
        coroutineScope.launch {
            loadProvisionContacts(provision, this@DefaultContactPickerComponent)
        }
    }

    /**
     * Builds a tab's component on demand; each one receives the shared search flow,
     * handleContactCheckChange and the preset selected and disabled addresses.
     */
    private fun child(
        config: ContactPickerTabId,
        componentContext: ComponentContext,
    ): BaseComponent =
        when (config) {
            ContactPickerTabId.Recent -> {
                DefaultRecentContactPickerComponent(
                    componentContext,
                    ::handleContactCheckChange,
                    _searchString,
                    selectedEmailAddresses,
                    disabledEmailAddresses,
                )
            }

            ContactPickerTabId.OrganizationChart -> {
                DefaultOrganizationChartPickerComponent(
                    componentContext,
                    currentAccountEmail = currentAccountEmail,
                    handleContactCheckChange = ::handleContactCheckChange,
                    searchKeyword = _searchString,
                    needsInitialGroupMove = needsInitialGroupMove(),
                    selectedEmailAddresses = selectedEmailAddresses,
                    disabledEmails = disabledEmailAddresses,
                )
            }

            ContactPickerTabId.CustomerContact -> {
                DefaultCustomerContactPickerComponent(
                    componentContext,
                    ::handleContactCheckChange,
                    _searchString,
                    disabledEmailAddresses,
                    selectedEmailAddresses,
                )
            }
        }

    /**
     * idx must be a valid position in ContactPickerTabId.entries, e.g. 1 opens OrganizationChart,
     * and any other value throws IndexOutOfBoundsException. Navigation happens right away, while
     * the flow update and the saved preference follow in the launched coroutine.
     */
    override fun updateTabIndex(idx: Int) {
        coroutineScope.launch {
            // With onlyOrganization set the tab still switches, but neither the flow nor the
            // preference changes.
            if (!onlyOrganization) {
                _selectedTabIdx.emit(idx)
                preferenceRepository.contactPickerTabIndex = idx
            }
        }
        navigation.bringToFront(ContactPickerTabId.entries[idx])
    }

    override fun onDismissClicked() {
        dismiss()
    }

    override fun onSelectContact() {
        // Passes the same list object that handleContactCheckChange keeps editing, not a snapshot.
        onSelect(selectedContacts)
    }

    override fun searchKeyword(search: String) {
        coroutineScope.launch {
            _searchString.emit(search)
        }
    }

    /**
     * Flips to true on the first call of needsInitialGroupMove and is never reset.
     */
    private var _isInit = false

    // Only the first organization chart tab created moves to the initial group
    private fun needsInitialGroupMove() =
        if (_isInit) {
            false
        } else {
            _isInit = true
            true
        }

    /**
     * Adds or removes a contact by equality and returns the emails of all selected contacts,
     * dropping those without one; e.g. checking A with email "a" and then B with a null email
     * returns ["a"], and unchecking A afterwards returns an empty list.
     */
    fun handleContactCheckChange(
        check: Boolean,
        contact: PickerContact,
    ): List<String> {
        if (check) {
            // The contains check keeps a repeated check of the same contact from adding it twice.
            if (!selectedContacts.contains(contact)) {
                selectedContacts.add(contact)
            }
        } else {
            if (selectedContacts.contains(contact)) {
                selectedContacts.remove(contact)
            }
        }

        return selectedContacts.mapNotNull { it.email }
    }
}
