/*
 * Drives the company contacts navigation drawer. It takes folder, label, tab and count streams
 * from its creator and, at construction, passes each to its own collector object, while exposing
 * read-only views of its internal backing flows. It also keeps the expand and collapse flags for
 * the customer contact and label sections and for each personal account, and forwards folder
 * selections to onFolderSelected. A single dialog slot shows a category picker for either customer
 * contacts or Google contacts, and a RefreshContact event triggers a resync of the category and
 * count repositories.
 */
package so.rework.app.ui.screens.contacts.drawer

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.categories
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.repository.CustomerContactCategoryRepository
import com.ninefolders.hd3.domain.repository.CustomerContactCountRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.data.category.CustomerContactCategoryStore
import so.rework.app.data.category.GoogleCategoryStore
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.model.contacts.ContactAccountFolder
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.category.CategoryComponent
import so.rework.app.ui.screens.category.DefaultCategoryComponent
import so.rework.app.ui.screens.contacts.CompanyContactsPaneComponent
import so.rework.app.ui.screens.contacts.editor.DefaultContactEditComponent.CategoryDialogConfig
import so.rework.app.ui.screens.contacts.toolbar.ContactsTabType
import so.rework.app.ui.utils.subscribe

class DefaultNavigationCompanyDrawerComponent(
    componentContext: ComponentContext,
    override val currentFolder: StateFlow<NavigationFolder?>,
    private val parentComponent: CompanyContactsPaneComponent,
    internal val companyContactFolders: StateFlow<List<CompanyContactFolderWithLabel>>,
    private val personalContactFolders: StateFlow<List<ContactAccountFolder>>,
    private val customerContactLabels: StateFlow<CustomerContactLabelState>,
    private val currentContactsType: StateFlow<ContactsTabType>,
    private val onChangeContactFolderVisible: (PersonalContactFolder, Boolean) -> Unit,
    internal val onFolderSelected: (NavigationFolder) -> Unit
) : NavigationCompanyDrawerComponent, BaseComponent(componentContext) {

    /**
     * Declared as a shared flow but built as a state flow, so it starts with an empty list,
     * replays the latest value to new collectors and drops emissions equal to the current value.
     * The two backing flows below follow the same pattern.
     */
    internal val _companyContactFolderList: MutableSharedFlow<List<CompanyContactFolderWithLabel>> =
        MutableStateFlow(emptyList())
    override val companyContactFolderList = _companyContactFolderList.asSharedFlow()

    internal val _labels: MutableSharedFlow<CustomerContactLabelState> =
        MutableStateFlow(CustomerContactLabelState.Loading)
    override val labels = _labels.asSharedFlow()

    internal val _personalContactFolderList: MutableSharedFlow<List<ContactAccountFolder>> =
        MutableStateFlow(emptyList())
    override val personalContactFolderList = _personalContactFolderList.asSharedFlow()

    /**
     * Taken from ServiceLocator when the component is built, not passed in, so every instance
     * reads the same repository.
     */
    internal val countRepository: CustomerContactCountRepository = ServiceLocator.customerContactCountRepository
    private val categoryRepository: CustomerContactCategoryRepository = ServiceLocator.customerContactCategoryRepository

    /**
     * Both sections start expanded; onToggleFolder is the only code here that changes these flags.
     */
    private val _customerContactExpand = MutableStateFlow(true)
    override val customerContactExpand = _customerContactExpand.asStateFlow()

    private val _customerContactLabelExpand = MutableStateFlow(true)
    override val customerContactLabelExpand = _customerContactLabelExpand.asStateFlow()

    internal val _currentContactsTab = MutableStateFlow(ContactsTabType.Company)
    override val currentContactsTab = _currentContactsTab.asStateFlow()

    /**
     * Property initializers and init blocks run in declaration order, so this subscription is set
     * up before personalAccountList, the collectors and the dialog slot are initialized.
     */
    init {
        watchAppChange()
    }

    /**
     * Working copy of the personal account folders that onTogglePersonalAccountFolder rewrites and
     * republishes; both lists start empty.
     */
    internal var personalAccountList = emptyList<ContactAccountFolder>()
    internal var customerContactLabelList = emptyList<CompanyContactFolderWithLabel>()

    /**
     * Each launch collects for as long as coroutineScope lives, because collecting the four
     * StateFlow parameters never completes on its own.
     */
    init {
        coroutineScope.launch {
            companyContactFolders.collect(CompanyContactFolderListCollector(this@DefaultNavigationCompanyDrawerComponent))
        }

        coroutineScope.launch {
            personalContactFolders.collect(DefaultNavigationCompanyDrawerComponentClosure1x2x1(this@DefaultNavigationCompanyDrawerComponent))
        }

        coroutineScope.launch {
            customerContactLabels.collect(DefaultNavigationCompanyDrawerComponentClosure1x3x1(this@DefaultNavigationCompanyDrawerComponent))
        }

        coroutineScope.launch {
            currentContactsType.collect(DefaultNavigationCompanyDrawerComponentClosure1x4x1(this@DefaultNavigationCompanyDrawerComponent))
        }

        coroutineScope.launch {
            countRepository.counts.collect(DefaultNavigationCompanyDrawerComponentClosure1x5x1(this@DefaultNavigationCompanyDrawerComponent))
        }
    }

    // Refreshes the counts whenever a contact refresh event is broadcast; unsubscribed on destroy.
    private fun watchAppChange() {
        subscribe<EventNotification.RefreshContact>(coroutineScope, singleDispatcher) {
            // The refresh runs in a new coroutine on coroutineScope instead of inside the
            // subscription callback.
            coroutineScope.launch {
                updateRecentCount()
            }
        }
    }

    /**
     * Holds at most one active CategoryDialogConfig; activating a new one replaces any dialog
     * already shown.
     */
    private val categoryPickerNavigation = SlotNavigation<CategoryDialogConfig>()

    /**
     * A null serializer means the active dialog config is not saved, so the picker is not restored
     * after the component state is recreated; the key must be unique within this component
     * context.
     */
    override val dialogCategoryPicker: Value<ChildSlot<*, CategoryComponent>> = childSlot(
        source = categoryPickerNavigation,
        serializer = null,
        key = "categoryPickerSlot"
    ) { config, componentContext ->
        when (config) {
            is CategoryDialogConfig.CustomerContactCategoryConfig -> {
                // A new store is created for each customer contact picker and runs on this
                // component's scope.
                val store = CustomerContactCategoryStore(coroutineScope)
                DefaultCategoryComponent(
                    componentContext = componentContext,
                    title = null,
                    accountColor = parentComponent.account?.accountColor ?: 0,
                    categoryList = config.categoryList,
                    categoryStore = store,
                    categoryKind = CategoryKind.CustomerContacts,
                    dismiss = {
                        categoryPickerNavigation.dismiss()
                    },
                    onSelect = {
                        categoryPickerNavigation.dismiss()
                    }
                )
            }

            is CategoryDialogConfig.GmailContactCategoryConfig -> {
                // The Google picker gets a title and takes its color and account id from the
                // config, so it needs no parent account.
                DefaultCategoryComponent(
                    componentContext = componentContext,
                    title = Res.string.categories,
                    accountColor = config.account.accountColor,
                    categoryList = config.categoryList,
                    categoryStore = GoogleCategoryStore(
                        coroutineScope = coroutineScope,
                        accountKey = config.account.id,
                        selectionList = config.categoryList,
                        categoryRepository = ServiceLocator.categoryRepository,
                        categoryKind = CategoryKind.GoogleContacts
                    ),
                    categoryKind = CategoryKind.GoogleContacts,
                    dismiss = {
                        categoryPickerNavigation.dismiss()
                    },
                    onSelect = {
                        categoryPickerNavigation.dismiss()
                    }
                )
            }
        }
    }

    internal fun updateRecentCount() {
        // Categories are resynced before counts; both calls run in the caller's coroutine.
        categoryRepository.refreshSync()
        countRepository.refreshSync()
    }

    override fun onItemSelected(folder: NavigationFolder) {
        when (folder) {
            is CompanyContactFolderWithLabel -> {
                // The Category header row, which has no labelId, is not a selectable folder; a
                // Category entry with a labelId is forwarded like any other company folder.
                if (folder.companyContactFolder == CompanyContactFolderItem.Category && folder.labelId == null) {
                    return
                }
                onFolderSelected(folder)
            }

            is PersonalContactFolder -> {
                // NavigationFolder types other than these two fall through the when and are
                // ignored.
                onFolderSelected(folder)
            }
        }
    }

    override fun onToggleFolder(folder: CompanyContactFolderWithLabel) {
        // Toggling CustomerContacts sets the label flag to match the new customer value. Starting
        // from true/true, one toggle gives false/false. A later Category toggle then gives
        // false/true, leaving the customer section collapsed.
        when (folder.companyContactFolder) {
            CompanyContactFolderItem.CustomerContacts -> {
                _customerContactExpand.value = !_customerContactExpand.value
                _customerContactLabelExpand.value = _customerContactExpand.value
            }

            CompanyContactFolderItem.Category -> {
                _customerContactLabelExpand.value = !_customerContactLabelExpand.value
            }

            else -> {}
        }
    }

    override fun onTogglePersonalAccountFolder(accountFolder: ContactAccountFolder) {
        coroutineScope.launch {
            // Flips isExpanded on every entry with the matching accountKey. For example, [A
            // expanded, B collapsed] with B toggled becomes [A expanded, B expanded]. An unknown
            // key leaves the list unchanged, and the state flow then drops the equal emission.
            personalAccountList = personalAccountList.map {
                if (it.accountKey == accountFolder.accountKey) {
                    it.copy(isExpanded = !it.isExpanded)
                } else {
                    it
                }
            }
            // Runs inside a coroutine because emit is a suspend call.
            _personalContactFolderList.emit(personalAccountList)
        }
    }

    override fun updatePersonalContactFolderVisible(
        folder: PersonalContactFolder,
        visible: Boolean
    ) {
        // Visibility changes are not stored here; they go straight to the callback from the
        // constructor.
        onChangeContactFolderVisible(folder, visible)
    }

    override fun onShowLabelEditorDialog() {
        // Opens the customer contact picker with nothing preselected.
        val config = CategoryDialogConfig.CustomerContactCategoryConfig(
            categoryList = emptyList()
        )

        categoryPickerNavigation.activate(config)
    }
}
