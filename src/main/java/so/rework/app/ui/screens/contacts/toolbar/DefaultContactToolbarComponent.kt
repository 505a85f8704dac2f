package so.rework.app.ui.screens.contacts.toolbar

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.model.workspace.WorkspaceRole
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.ImportContactStatus
import so.rework.app.ui.model.contacts.ImportDuplicateAction
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.model.toolbar.ContactToolbarId
import so.rework.app.ui.model.toolbar.ContactToolbarViewData
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.contacts.CompanyContactsPaneComponent
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.editor.ContactEditMode
import so.rework.app.ui.screens.contacts.list.ContactItem
import so.rework.app.ui.windows.AppRouter

class DefaultContactToolbarComponent(
    componentContext: ComponentContext,
    val parentComponent: CompanyContactsPaneComponent,
    val account: Account,
    val appRouter: AppRouter,
    private val folder: NavigationFolder,
    ) : BaseComponent(componentContext), ContactToolbarComponent {

    private val contactProvider = ServiceLocator.contactsProvider

    private val _viewData = MutableStateFlow<ContactToolbarViewData?>(null)
    private val viewData = _viewData.asStateFlow()

    private val _selection = MutableStateFlow<ContactItem?>(null)
    private val selection = _selection.asStateFlow()

    private val _checkedItemList = MutableStateFlow<List<Contact>>(emptyList())
    private val checkedItemList = _checkedItemList.asStateFlow()

    private val _isCheckMode = MutableStateFlow<Boolean>(false)
    private val isCheckMode = _isCheckMode.asStateFlow()

    private val preferenceRepository = ServiceLocator.preferenceRepository
    private var sharedContactEditable = true

    private val isSyncing = parentComponent.isSyncing()

    private val contactRepository = ServiceLocator.contactsRepository

    private val contactNameSplitter by lazy {
        ServiceLocator.createContactNameSplitter()
    }

    private val mailboxRepository = ServiceLocator.mailboxRepository

    /**
     * Contact Importer
     */
    private val _importContactStatus = MutableStateFlow<ImportContactStatus>(ImportContactStatus.None)
    private val importContactStatus = _importContactStatus.asStateFlow()

    private var importJob: Job? = null
    private var importSuccessCount = 0
    private var importFailedCount = 0
    private var importSkippedCount = 0

    private var importContinuation = Channel<ImportDuplicateAction>(Channel.RENDEZVOUS)

    init {
        coroutineScope.launch {
            selection.collect { item ->
                invalidateMenus(folder = folder, selection = item)
            }
        }

        coroutineScope.launch(Dispatchers.IO) {
            var editable = ServiceLocator.workspaceRepository.provision?.sharedContactsEditableByUser ?: true
            if (ServiceLocator.workspaceRepository.workspaceRole == WorkspaceRole.Admin) {
                editable = true
            }
            sharedContactEditable = editable

            invalidateMenus(folder = folder, selection = null)
        }
    }

    /**
     * Dialog Navigator
     */
    private val dialogNavigation = SlotNavigation<DialogConfig>()
    private val dialog: Value<ChildSlot<*, DialogComponent>> =
        childSlot(
            source = dialogNavigation,
            serializer = null,
            handleBackButton = true,
            childFactory = { configuration, childComponentContext ->
                when (configuration) {
                    is DialogConfig.ContactDetailsConfig -> {
                        ContactDetailsDialogComponent(
                            componentContext = childComponentContext,
                            account = account,
                            appRouter = appRouter,
                            contact = configuration.contact,
                            onDismiss = {
                                dialogNavigation.dismiss()
                            }
                        )
                    }
                    is DialogConfig.SelectLabel -> {
                        LabelPickerDialogComponent(
                            componentContext = childComponentContext,
                            account = account,
                            vcardFile = configuration.file,
                            onDismiss = {
                                dialogNavigation.dismiss()
                            },
                            pickListener = object : LabelPickerDialogComponent.Listener {
                                override fun onLabelPicked(folder: NavigationFolder, file: File) {
                                    coroutineScope.launch(Dispatchers.Default) {
                                        importJob = launch(Dispatchers.IO) {
                                            onImportContacts(folder, file)
                                        }

                                        importJob?.invokeOnCompletion {
                                            importJob = null
                                        }
                                    }
                                }
                            }
                        )
                    }
                }
            }
        )

    sealed interface DialogConfig {
        data class ContactDetailsConfig(val contact: Contact) : DialogConfig

        data class SelectLabel(val file: File) : DialogConfig
    }

    override fun getFolder(): NavigationFolder {
        return folder
    }

    override fun getViewData(): StateFlow<ContactToolbarViewData?> {
        return viewData
    }

    override fun getSelection(): StateFlow<ContactItem?> {
        return selection
    }

    override fun getCheckedItemList(): StateFlow<List<Contact>> {
        return checkedItemList
    }

    override fun isCheckMode(): StateFlow<Boolean> {
        return isCheckMode
    }

    override fun isSyncing(): StateFlow<Boolean> {
        return isSyncing
    }

    override fun getImportContactStatus(): StateFlow<ImportContactStatus> {
        return importContactStatus
    }

    override fun onMenuAction(menu: ContactToolbarId) {
        coroutineScope.launch(Dispatchers.IO) {
            onMenuActionInternal(menu)
        }
    }

    override fun duplicateContact(contact: Contact) {
        if (folder is PersonalContactFolder) {
            appRouter.editContact(account, contact, EntryMode.PersonalContact, ContactEditMode.DUPLICATE)
        } else {
            appRouter.editContact(account, contact, EntryMode.CustomerContact, ContactEditMode.DUPLICATE)
        }
    }

    override fun updateSingleSelection(contact: ContactItem?) {
        coroutineScope.launch {
            _selection.emit(contact)
            updateMultiSelection(emptyList())
        }
    }

    override fun updateMultiSelection(checkedItems: List<Contact>) {
        coroutineScope.launch {
            _checkedItemList.emit(checkedItems)
            _isCheckMode.emit(checkedItemList.value.isNotEmpty())
        }
    }
}
