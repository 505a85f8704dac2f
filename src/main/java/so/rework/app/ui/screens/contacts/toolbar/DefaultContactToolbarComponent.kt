/*
 * Drives the toolbar of the contacts pane for one fixed folder. It keeps the single selection, the
 * checked items and the check mode as StateFlows, and rebuilds the toolbar menu whenever the
 * selection changes or shared-contact editability is resolved. Menu actions and list callbacks
 * create, edit, delete, restore and favorite contacts, empty the trash, and import vCard files.
 * Each remote or local operation shows a progress dialog and then publishes either a
 * RefreshContact event or an error toast through GlobalBroker. Contact-detail and label-picker
 * dialogs go through a Decompose child slot. An import runs as one job and gets duplicate
 * decisions through a rendezvous channel that the onImportDuplicate callbacks feed.
 */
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
import so.rework.app.ui.screens.contacts.list.personal.extension.toContact
import so.rework.app.ui.windows.AppRouter
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.permanent_delete_confirmation
import com.ninefolders.hd3.domain.model.virtual.People
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.model.toolbar.ContactToolbarAction
import app.rendavan.desktop.desktop.generated.resources.error_delete_customer_contact
import app.rendavan.desktop.desktop.generated.resources.loading
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification.RefreshContact
import com.ninefolders.hd3.domain.model.eventbus.EventNotification.RefreshState
import com.ninefolders.hd3.domain.model.eventbus.EventNotification.RequestContactSync
import com.ninefolders.hd3.domain.model.eventbus.EventNotification.ShowToastMessage
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.contacts.list.customer.CustomerItem
import so.rework.app.ui.screens.contacts.list.personal.PersonalContactItem
import app.rendavan.desktop.desktop.generated.resources.error_network_disconnect
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.withContext
import app.rendavan.desktop.desktop.generated.resources.error_update_customer_contacts_remove_favorite
import app.rendavan.desktop.desktop.generated.resources.error_update_customer_contacts_set_favorite
import com.ninefolders.hd3.data.model.mapper.toEntity
import com.ninefolders.hd3.domain.bridge.CustomerContactManagerBridge
import app.rendavan.desktop.desktop.generated.resources.error_recover_to_customer_contacts
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.base.BaseComponentContext
import app.rendavan.desktop.desktop.generated.resources.empty_trash
import app.rendavan.desktop.desktop.generated.resources.empty_trash_message
import app.rendavan.desktop.desktop.generated.resources.error_empty_trash
import com.ninefolders.hd3.LogTimber
import so.rework.app.ui.screens.contacts.DefaultCompanyContactsPaneComponent
import com.arkivanov.decompose.router.slot.activate
import com.rework.foundation.model.customercontact.CustomerContactListUser
import so.rework.app.ui.model.contacts.DuplicateContact
import so.rework.app.ui.screens.contacts.list.customer.extension.toContact
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.extension.fromCustomerContactList
import com.ninefolders.hd3.domain.repository.ContactsRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import so.rework.app.data.category.CustomerContactCategoryStore
import so.rework.app.ui.screens.contacts.details.DefaultContactDetailComponent
import so.rework.app.ui.screens.contacts.importer.DefaultSelectContactLabelComponent

/**
 * The folder is fixed for the life of the component, and almost every action branches on whether
 * it is a PersonalContactFolder or a CompanyContactFolderWithLabel; folders of any other type get
 * an empty menu and most actions do nothing for them.
 */
class DefaultContactToolbarComponent(
    componentContext: ComponentContext,
    val parentComponent: CompanyContactsPaneComponent,
    val account: Account,
    val appRouter: AppRouter,
    override val folder: NavigationFolder,
    ) : BaseComponent(componentContext), ContactToolbarComponent {

    /**
     * Local contact store used for personal contact deletion, photo loading and contact queries;
     * it is internal so that code elsewhere in the module can reach it as well.
     */
    internal val contactProvider = ServiceLocator.contactsProvider

    /**
     * Stays null until the first invalidateMenus call emits a ContactToolbarViewData; every later
     * call replaces it with a new object.
     */
    private val _viewData = MutableStateFlow<ContactToolbarViewData?>(null)
    override val viewData = _viewData.asStateFlow()

    /**
     * The single list item the user selected. Several customer-contact operations cast this to
     * CustomerItem to read its index as the refresh position, so those paths expect a customer
     * item to be selected.
     */
    private val _selection = MutableStateFlow<ContactItem?>(null)
    override val selection = _selection.asStateFlow()

    /**
     * Contacts checked in multi-select mode; a non-empty list is what turns check mode on.
     */
    private val _checkedItemList = MutableStateFlow<List<Contact>>(emptyList())
    override val checkedItemList = _checkedItemList.asStateFlow()

    /**
     * Derived state: updateMultiSelection sets it from the emptiness of the checked list, and
     * clearAllSelection forces it back to false.
     */
    private val _isCheckMode = MutableStateFlow<Boolean>(false)
    override val isCheckMode = _isCheckMode.asStateFlow()

    private val preferenceRepository = ServiceLocator.preferenceRepository
    /**
     * Starts as true and is overwritten once by the init IO coroutine. It gates adding, editing,
     * deleting and importing shared contacts and the enabling of four toolbar actions, so those
     * stay allowed until the provision has been read.
     */
    private var sharedContactEditable = true

    /**
     * Shared directly from the parent pane, so sync progress shown in the toolbar matches the
     * parent's own state.
     */
    override val isSyncing = parentComponent.isSyncing

    private val contactRepository = ServiceLocator.contactsRepository

    /**
     * Created on first use only.
     */
    private val contactNameSplitter by lazy {
        ServiceLocator.createContactNameSplitter()
    }

    private val mailboxRepository = ServiceLocator.mailboxRepository

    /**
     * Contact Importer
     */
    internal val _importContactStatus = MutableStateFlow<ImportContactStatus>(ImportContactStatus.None)
    /**
     * Read-only view of the import progress that the UI observes; cancelImportContacts resets it
     * to None, and the duplicate-selection callbacks rewrite it while a confirmation is pending.
     */
    override val importContactStatus = _importContactStatus.asStateFlow()

    /**
     * Handle of the running import; both startImportWithLabel and cancelImportContacts cancel it
     * before doing anything else.
     */
    private var importJob: Job? = null
    /**
     * Running tallies for the current import. cancelImportContacts sums them to decide whether a
     * refresh is needed and then zeroes them; startImportWithLabel does not reset them.
     */
    internal var importSuccessCount = 0
    internal var importFailedCount = 0
    internal var importSkippedCount = 0

    /**
     * Rendezvous channel: each send from an onImportDuplicate callback suspends until the import
     * side receives it. It is a var because a closed channel cannot be reopened, so every new
     * import swaps in a fresh one.
     */
    internal var importContinuation = Channel<ImportDuplicateAction>(Channel.RENDEZVOUS)

    init {
        // StateFlow replays its current value (initially null) and then emits only distinct
        // values, so menus are rebuilt once at start and again on each real selection change.
        coroutineScope.launch {
            selection.collect { item ->
                invalidateMenus(folder = folder, selection = item)
            }
        }

        // Runs off the main thread because it reads workspace provisioning. A missing provision
        // counts as editable, and an Admin role is always editable. For example, a provision flag
        // of false for a non-admin leaves the flag false, which disables New, Restore, EmptyTrash
        // and Delete in company folders.
        coroutineScope.launch(Dispatchers.IO) {
            var editable = ServiceLocator.workspaceRepository.provision?.sharedContactsEditableByUser ?: true
            if (ServiceLocator.workspaceRepository.workspaceRole == WorkspaceRole.Admin) {
                editable = true
            }
            sharedContactEditable = editable

            // Rebuilds the menus after the flag changes, because the selection collector may
            // already have built them with the default value; the selection is passed as null
            // here.
            invalidateMenus(folder = folder, selection = null)
        }
    }

    /**
     * Dialog Navigator
     */
    internal val dialogNavigation = SlotNavigation<DialogConfig>()
    /**
     * The slot holds at most one dialog at a time, and activating a new config replaces the
     * current one. With serializer null the dialog is not saved for state restoration, and
     * handleBackButton lets back navigation dismiss it.
     */
    override val dialog: Value<ChildSlot<*, DialogComponent>> =
        childSlot(
            source = dialogNavigation,
            serializer = null,
            handleBackButton = true,
            childFactory = { configuration, childComponentContext ->
                configuration.createDialogComponent(childComponentContext)
            }
        )

    /**
     * Configurations for the dialog slot: the detail view of one contact, or the label picker
     * shown before importing a vCard file into shared contacts.
     */
    sealed interface DialogConfig {
        data class ContactDetailsConfig(val contact: Contact) : DialogConfig

        data class SelectLabel(val file: File) : DialogConfig
    }








    /**
     * Switches to the main dispatcher because the handlers navigate and update the UI, and the
     * import branch opens a modal AWT dialog.
     */
    private suspend fun onMenuActionInternal(menu: ContactToolbarId) {
        withContext(Dispatchers.Main) {
            when (menu) {
                ContactToolbarId.New -> addContact()
                ContactToolbarId.Restore -> onRecovery()
                ContactToolbarId.Delete -> confirmDeleteContactDialog()
                ContactToolbarId.EmptyTrash -> onEmptyTrash()
                ContactToolbarId.SyncNow -> parentComponent.onSyncNow()
                ContactToolbarId.ImportContacts -> {
                    // A FileDialog with no parent frame. Setting it visible blocks this coroutine
                    // until the user closes it.
                    val dialog = java.awt.FileDialog(null as java.awt.Frame?)
                    dialog.setFilenameFilter { _, name -> name.endsWith(".vcf", ignoreCase = true) }
                    dialog.isVisible = true
                    // The file is null when the user cancels, and in that case nothing is
                    // imported; otherwise the chosen directory and name are joined into the path.
                    val name = dialog.file
                    if (name != null) {
                        onImportContactsFromVcf(File(dialog.directory, name))
                    }
                }
                // These ids only structure the menu and trigger nothing.
                ContactToolbarId.More, ContactToolbarId.Divider -> Unit
            }
        }
    }

    /**
     * Fire-and-forget entry point: it starts on IO, and onMenuActionInternal moves the work to
     * Main itself, so callers never wait for the action.
     */
    override fun onMenuAction(menu: ContactToolbarId) {
        coroutineScope.launch(Dispatchers.IO) {
            onMenuActionInternal(menu)
        }
    }

    /**
     * Opens the editor in DUPLICATE mode. The entry mode comes from the folder type alone:
     * PersonalContact for personal folders and CustomerContact for everything else.
     */
    override fun duplicateContact(contact: Contact) {
        if (folder is PersonalContactFolder) {
            appRouter.editContact(account, contact, EntryMode.PersonalContact, ContactEditMode.DUPLICATE)
        } else {
            appRouter.editContact(account, contact, EntryMode.CustomerContact, ContactEditMode.DUPLICATE)
        }
    }

    /**
     * Selecting one item always clears the checked list, which ends check mode. The clearing runs
     * in a separate coroutine started after the selection is emitted.
     */
    override fun updateSingleSelection(contact: ContactItem?) {
        coroutineScope.launch {
            _selection.emit(contact)
            updateMultiSelection(emptyList())
        }
    }

    /**
     * Check mode is read back from checkedItemList.value right after the emit, so it reflects the
     * list just set; for example, two items give true and an empty list gives false.
     */
    override fun updateMultiSelection(checkedItems: List<Contact>) {
        coroutineScope.launch {
            _checkedItemList.emit(checkedItems)
            _isCheckMode.emit(checkedItemList.value.isNotEmpty())
        }
    }

    /**
     * Clears the checked items and leaves the single selection untouched.
     */
    override fun clearAllSelection() {
        coroutineScope.launch {
            _checkedItemList.emit(emptyList())
            _isCheckMode.emit(false)
        }
    }



    /**
     * Tab switching is owned by the parent pane; this only forwards it from a coroutine.
     */
    override fun onSelectTab(tab: ContactsTabType) {
        coroutineScope.launch {
            parentComponent.onSelectTab(tab)
        }
    }


    override fun getSelectTab(): ContactsTabType =
        parentComponent.getCurrentContactsTab()


    override fun useContactsTab(): Boolean {
        return parentComponent.useCompanyContacts()
    }


    /**
     * True only for the label folder whose item is AllCustomerContacts; any other folder type or
     * label item gives false.
     */
    override fun isSharedContactFolder(): Boolean {
        return folder is CompanyContactFolderWithLabel &&
                (folder as CompanyContactFolderWithLabel).companyContactFolder == CompanyContactFolderItem.AllCustomerContacts
    }


    /**
     * Decided by the parent's current tab, not by this component's folder, so it follows tab
     * switches even though the folder itself is fixed.
     */
    override fun isPersonalContactFolder(): Boolean {
        return parentComponent.getCurrentContactsTab() == ContactsTabType.Personal
    }


    /**
     * Uses the user's download path preference when it is set, and otherwise falls back to the
     * platform's external download directory.
     */
    override fun getDownloadPath(): String {
        val userDownloadPath = preferenceRepository.userDownloadPath
        return if (userDownloadPath != null) {
            userDownloadPath
        } else {
            // Set default path
            ServiceLocator.context.externalDownloadDir.path
        }
    }


    /**
     * Resolves the same way as getDownloadPath: the preference when set, else the external
     * download directory path.
     */
    override fun getDownloadFolder(): String {
        val userDownloadPath = preferenceRepository.userDownloadPath
        return if (userDownloadPath != null) {
            userDownloadPath
        } else {
            ServiceLocator.context.externalDownloadDir.path
        }
    }


    /**
     * Chooses a menu list from the folder type, the label item and whether anything is selected,
     * then emits it. For example, the CustomerContacts folder with no selection gives
     * customerContactDisabledMenu, and DeleteFolder with a selection gives customerDeletedMenu. A
     * null folder gives only the New menu, a personal folder gets its menu regardless of
     * selection, and any other folder type gets an empty list.
     */
    suspend fun invalidateMenus(folder: NavigationFolder?, selection: ContactItem?) {
        if (folder == null) {
            updateMenus(ContactToolbarViewData.onlyNewMenu)
            return
        }
        val menus = if (folder is CompanyContactFolderWithLabel) {
            // The CustomerContacts, AIContacts and Category items share the same pair of menus;
            // label items not listed below fall through to an empty list.
            var companyMenus = when (folder.companyContactFolder) {
                CompanyContactFolderItem.CustomerContacts, CompanyContactFolderItem.AIContacts, CompanyContactFolderItem.Category -> {
                    if (selection == null) {
                        ContactToolbarViewData.customerContactDisabledMenu
                    } else {
                        ContactToolbarViewData.customerContactMenu
                    }
                }

                CompanyContactFolderItem.AllCustomerContacts -> {
                    if (selection == null) {
                        ContactToolbarViewData.customerContactDisabledMenu
                    } else {
                        ContactToolbarViewData.customerAllContactMenu
                    }
                }

                // OrganizationChart and Favorite ignore the selection and always show the same
                // fixed menu.
                CompanyContactFolderItem.OrganizationChart -> {
                    ContactToolbarViewData.organizationChartMenu
                }

                CompanyContactFolderItem.DeleteFolder -> {
                    if (selection == null) {
                        ContactToolbarViewData.customerDeletedDisabledMenu
                    } else {
                        ContactToolbarViewData.customerDeletedMenu
                    }
                }

                CompanyContactFolderItem.Favorite -> {
                    ContactToolbarViewData.onlyNewMenu
                }

                else -> emptyList()
            }

            // For users who cannot edit shared contacts, the four mutating actions are replaced by
            // ContactToolbarAction(id, false) and every other action passes through unchanged.
            // Personal folders skip this step.
            if (!sharedContactEditable) {
                companyMenus = companyMenus.map {
                    when (it.toolbarId) {
                        ContactToolbarId.New, ContactToolbarId.Restore,
                        ContactToolbarId.EmptyTrash, ContactToolbarId.Delete -> {
                            ContactToolbarAction(it.toolbarId, false)
                        }

                        else -> {
                            it
                        }
                    }
                }
            }
            companyMenus
        } else {
            if (folder is PersonalContactFolder) {
                ContactToolbarViewData.personalContactMenu
            } else {
                emptyList()
            }
        }

        updateMenus(menus)
    }


    /**
     * Wraps the list in a fresh view-data object, so collectors receive a new value on every call.
     */
    private suspend fun updateMenus(menus: List<ContactToolbarAction>) {
        _viewData.emit(
            ContactToolbarViewData(
                menus = menus
            )
        )
    }


    /**
     * Personal contacts can always be added. For any other folder the call returns silently when
     * shared contacts are not editable.
     */
    override fun addContact() {
        if (folder is PersonalContactFolder) {
            appRouter.addContact(account, null, EntryMode.PersonalContact)
        } else {
            if (!sharedContactEditable) {
                return
            }
            appRouter.addContact(account, null, EntryMode.CustomerContact)
        }
    }


    /**
     * Only label folders open the editor, and only when shared contacts are editable and the
     * folder is neither OrganizationChart nor DeleteFolder. Personal and other folders do nothing
     * here.
     */
    override fun editContact(contact: Contact) {
        if (folder is CompanyContactFolderWithLabel) {
            if (!sharedContactEditable) {
                return
            }
            if ((folder as CompanyContactFolderWithLabel).companyContactFolder != CompanyContactFolderItem.OrganizationChart &&
                (folder as CompanyContactFolderWithLabel).companyContactFolder != CompanyContactFolderItem.DeleteFolder
            ) {
                appRouter.editContact(
                    account,
                    contact,
                    EntryMode.CustomerContact,
                    editMode = ContactEditMode.NORMAL
                )
            }
        }
    }


    /**
     * The dialog and the deletion run in the given block, launched on the component's default
     * dispatcher.
     */
    override fun showDeleteContactDialog(contact: Contact) {
        coroutineScope.launch(block = DefaultContactToolbarComponentShowDeleteContactDialogClosure(this, contact))
    }


    /**
     * Same as the single-contact variant, but the block receives the whole list.
     */
    override fun showDeleteMultiContactDialog(contacts: List<Contact>) {
        coroutineScope.launch(block = DefaultContactToolbarComponentShowDeleteMultiContactDialogClosure(this, contacts))
    }


    /**
     * Waits for the user's answer inside the coroutine. Only Ok deletes; any other action leaves
     * the contact in place.
     */
    override fun showDeletePeopleDialog(people: People) {
        coroutineScope.launch {
            val dialogInfo = DialogInfo(
                StringValue(Res.string.permanent_delete_confirmation),
                null
            )

            val result = showUserActionDialogAndWait(dialogInfo)

            if (result == DialogUserAction.Ok) {
                deletePersonalContact(people)
            }
        }
    }


    /**
     * Asks a single confirmation for the whole list and deletes all of them together on Ok.
     */
    override fun showDeleteMultiPeopleDialog(peoples: List<People>) {
        coroutineScope.launch {
            val dialogInfo = DialogInfo(
                StringValue(Res.string.permanent_delete_confirmation),
                null
            )

            val result = showUserActionDialogAndWait(dialogInfo)

            if (result == DialogUserAction.Ok) {
                deleteMultiPersonalContacts(peoples)
            }
        }
    }


    /**
     * Module-visible entry point to the single customer deletion, keeping its editability,
     * server-id and network checks.
     */
    internal suspend fun deleteInternal(contact: Contact) {
        deleteCustomerContact(contact)
    }


    /**
     * Module-visible wrapper around the private bulk customer deletion.
     */
    internal suspend fun deleteMultiInternal(contacts: List<Contact>) {
        deleteCustomerMultiContact(contacts)
    }


    /**
     * Reads the selection once on IO and picks the deletion path by item type; any other item type
     * or a null selection does nothing.
     */
    override fun deleteContact() {
        coroutineScope.launch(Dispatchers.IO) {
            val selectedItem = selection.value
            if (selectedItem is CustomerItem) {
                deleteCustomerContact((selection.value as CustomerItem).contact)
            } else if (selectedItem is PersonalContactItem) {
                deletePersonalContact((selection.value as PersonalContactItem).contact)
            }
        }
    }


    /**
     * Sets Loading before the call and Done in finally on every path. The id is passed as a string
     * along with the contact's mailbox. An exception returns false without any follow-up block,
     * while a true or false result also launches a follow-up block.
     */
    private suspend fun deletePersonalContact(contact: People): Boolean {
        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))
        return try {
            val isDeleted = contactProvider.deleteLocalContact(contact.id.toString(), contact.mailboxId, false)
            if (isDeleted) {
                coroutineScope.launch(block = DefaultContactToolbarComponentDeletePersonalContactClosure2x1(contact))
                true
            } else {
                coroutineScope.launch(block = DefaultContactToolbarComponentDeletePersonalContactClosure3x1())
                false
            }
        } catch (ex: Exception) {
            false
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }


    /**
     * An empty list returns before any progress dialog is shown.
     */
    private suspend fun deleteMultiPersonalContacts(contacts: List<People>) {
        if (contacts.isEmpty()) return
        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))
        try {
            try {
                // All contacts are deleted from the mailbox of the first one
                val mailboxId = contacts.firstOrNull()?.mailboxId ?: 0L
                val ids = contacts.map { it.id.toString() }
                val isDeleted = contactProvider.deleteLocalContacts(ids, mailboxId, false)
                if (isDeleted) {
                    // The refresh is keyed on the first contact's id, and a sync request follows
                    // so the deletion reaches the server.
                    GlobalBroker.publish(RefreshContact(RefreshState.MULTI_DELETE, id = contacts.first().id))
                    GlobalBroker.publish(RequestContactSync)
                } else {
                    GlobalBroker.publish(ShowToastMessage(getString(Res.string.error_delete_customer_contact), ScreenType(AppPane.ContactsPane)))
                }
            } catch (ex: Exception) {
                GlobalBroker.publish(ShowToastMessage(getString(Res.string.error_delete_customer_contact), ScreenType(AppPane.ContactsPane)))
            }
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }


    /**
     * The non-editable and missing-server-id checks return false before the progress dialog
     * appears. The network check sits inside try, so the dialog is still cleared by finally. A
     * non-numeric server id makes toLong throw, which the catch turns into the delete-error toast.
     */
    suspend fun deleteCustomerContact(contact: Contact): Boolean {
        if (!sharedContactEditable) return false
        val contactId = contact.serverId.orEmpty()
        if (contactId.isEmpty()) return false

        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))
        return try {
            if (!ServiceLocator.networkManager.networkConnected) {
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        getString(Res.string.error_network_disconnect),
                        ScreenType(AppPane.ContactsPane),
                    ),
                )
                return false
            }
            // Active users are deleted, inactive ones are removed permanently
            val result = with(ServiceLocator.createCustomerContactManagerBridge()) {
                if (contact.activeStatus) {
                    deleteUser(contactId.toLong())
                } else {
                    permanentDeletedUser(contactId.toLong())
                }
            }
            // On success the list is told to remove the item by its server id, using the index of
            // the current selection as position; that selection has to be a CustomerItem.
            if (result) {
                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        state = EventNotification.RefreshState.DELETE,
                        itemKey = contact.serverId,
                        currentPosition = (selection.value as CustomerItem).index,
                    ),
                )
            } else {
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        getString(Res.string.error_delete_customer_contact),
                        ScreenType(AppPane.ContactsPane),
                    ),
                )
            }
            result
        } catch (e: Exception) {
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    getString(Res.string.error_delete_customer_contact),
                    ScreenType(AppPane.ContactsPane),
                ),
            )
            false
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }

    /**
     * Picks single or bulk deletion from check mode. Personal folders confirm with People dialogs,
     * label folders with Contact dialogs, and any other folder type does nothing.
     */
    override fun confirmDeleteContactDialog() {
        when(folder) {
            is PersonalContactFolder -> {
                if (isCheckMode.value) {
                    coroutineScope.launch(Dispatchers.IO) {
                        // Builds People from the checked Contacts using only id, names, mailbox,
                        // account, server id and type; null names become empty strings. The result
                        // is handed to a block run on Main.
                        val people = checkedItemList.value.map {
                            People(
                                id = it.id, displayName = it.displayName.orEmpty(),
                                displayNameAlt = it.displayNameAlt.orEmpty(),
                                mailboxId = it.mailboxId, accountId = it.accountId,
                                serverId = it.serverId, contactType = it.contactType
                            )
                        }

                        withContext(
                            Dispatchers.Main,
                            DefaultContactToolbarComponentConfirmDeleteContactDialogClosure2x1(
                                this@DefaultContactToolbarComponent,
                                people
                            )
                        )
                    }
                } else {
                    // In single mode the selection is expected to be a PersonalContactItem; a null
                    // selection does nothing.
                    selection.value?.let {
                        val person = (it as PersonalContactItem).contact
                        showDeletePeopleDialog(person)
                    }
                }
            }

            is CompanyContactFolderWithLabel -> {
                if (isCheckMode.value) {
                    showDeleteMultiContactDialog(checkedItemList.value)
                } else {
                    selection.value?.let {
                        showDeleteContactDialog((it as CustomerItem).contact)
                    }
                }
            }
        }
    }


    /**
     * An empty list returns false before any dialog is shown. The network check runs inside try,
     * so finally still clears the progress dialog on that early return.
     */
    private suspend fun deleteCustomerMultiContact(selectedItems: List<Contact>): Boolean {
        if (selectedItems.isEmpty()) return false
        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))

        try {
            // Network status checking
            val connected = ServiceLocator.networkManager.networkConnected
            if (!connected) {
                val errorMessage = getString(Res.string.error_network_disconnect)
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        message = errorMessage,
                        screenType = ScreenType(
                            pane = AppPane.ContactsPane
                        )
                    )
                )

                return false
            }

            // The actual bulk deletion runs on IO in the given block, which returns whether it
            // succeeded.
            val succeeded = withContext(
                Dispatchers.IO,
                DefaultContactToolbarComponentDeleteCustomerMultiContactResultClosure(this, selectedItems)
            )

            // On success the refresh is keyed on the first item's server id, with the index of the
            // current selection (a CustomerItem) as position.
            if (succeeded) {
                val firstItem = selectedItems.first()
                val currentIndex = (selection.value as CustomerItem).index
                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        state = EventNotification.RefreshState.MULTI_DELETE,
                        itemKey = firstItem.serverId,
                        currentPosition = currentIndex
                    )
                )

                return true
            } else {
                val errorMessage = getString(Res.string.error_delete_customer_contact)
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        message = errorMessage,
                        screenType = ScreenType(
                            pane = AppPane.ContactsPane
                        )
                    )
                )

                return false
            }
        } catch (e: Exception) {
            val errorMessage = getString(Res.string.error_delete_customer_contact)
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = errorMessage,
                    screenType = ScreenType(
                        pane = AppPane.ContactsPane
                    )
                )
            )

            return false
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }


    /**
     * Runs the favorite update on IO through the given block.
     */
    override fun onFavorite(contact: Contact, favorite: Boolean) {
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultContactToolbarComponentOnFavoriteClosure(contact, this, favorite)
        )
    }


    /**
     * Sets or clears the favorite flag of a customer contact while a progress dialog is shown.
     * On failure an error toast is published; the progress dialog is always dismissed.
     */
    internal suspend fun favoritesCustomerContact(
        contact: Contact,
        manager: CustomerContactManagerBridge,
        favorite: Boolean
    ) {
        val broker = GlobalBroker
        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))

        try {
            // The contact is converted to an entity for the manager. On success the refresh uses
            // the currently selected item's contact rather than the argument, so the selection has
            // to be a CustomerItem.
            val result = manager.updateFavorite(contact.toEntity(), favorite)
            if (result) {
                updatedFavorite((selection.value as CustomerItem).contact, favorite)
            } else {
                // The toast text depends on the direction of the change: the set-favorite error
                // when favoriting, the remove-favorite error when unfavoriting.
                val text = if (favorite) {
                    getString(Res.string.error_update_customer_contacts_set_favorite)
                } else {
                    getString(Res.string.error_update_customer_contacts_remove_favorite)
                }
                broker.publish(
                    event = EventNotification.ShowToastMessage(
                        message = text,
                        screenType = ScreenType(AppPane.ContactsPane),
                    )
                )
            }
        } catch (e: Exception) {
            val text = if (favorite) {
                getString(Res.string.error_update_customer_contacts_set_favorite)
            } else {
                getString(Res.string.error_update_customer_contacts_remove_favorite)
            }
            broker.publish(
                event = EventNotification.ShowToastMessage(
                    message = text,
                    screenType = ScreenType(AppPane.ContactsPane),
                )
            )
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }

    /**
     * The outer IO coroutine creates the manager bridge, then starts the update as a child
     * coroutine that inherits IO; the outer job completes only when the child finishes.
     */
    override fun onFavoriteBulk(contacts: List<Contact>, favorite: Boolean) {
        coroutineScope.launch (Dispatchers.IO) {
            val manager = ServiceLocator.createCustomerContactManagerBridge()

            launch {
                favoritesCustomerContactBulk(contacts, manager, favorite)
            }
        }
    }


    /**
     * One manager call covers the whole list. The progress dialog is cleared in finally whether
     * the call returns true, returns false or throws.
     */
    private suspend fun favoritesCustomerContactBulk(
        contact: List<Contact>,
        manager: CustomerContactManagerBridge,
        favorite: Boolean
    ) {
        _progressDialog.value = ProgressDialogState.Loading(
            title = getString(Res.string.loading)
        )
        // Reports a failed favorite update as a toast in the contacts pane
        suspend fun showError() {
            val message = if (favorite) {
                getString(Res.string.error_update_customer_contacts_set_favorite)
            } else {
                getString(Res.string.error_update_customer_contacts_remove_favorite)
            }
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = message,
                    screenType = ScreenType(AppPane.ContactsPane)
                ),
            )
        }

        try {
            val update = manager.updateFavoriteBulk(contact.map { it.toEntity() }, favorite)
            if (update) {
                updatedFavoriteBulk(favorite, contact)
            } else {
                showError()
            }
        } catch (e: Exception) {
            showError()
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }


    /**
     * The index is read from the selection before the folder check, so the selection has to be a
     * CustomerItem even when nothing gets published. Setting a favorite updates the row in place.
     * Removing one deletes the row only inside the Favorite folder; elsewhere it is an update.
     */
    override fun updatedFavorite(
        contact: Contact,
        updateFavorite: Boolean,
    ) {
        val index = (selection.value as CustomerItem).index

        if (folder is CompanyContactFolderWithLabel) {
            GlobalBroker.publish(
                EventNotification.RefreshContact(
                    state = if (updateFavorite) {
                        EventNotification.RefreshState.UPDATE_ITEM
                    } else {
                        if ((folder as CompanyContactFolderWithLabel).companyContactFolder == CompanyContactFolderItem.Favorite) {
                            EventNotification.RefreshState.DELETE
                        } else {
                            EventNotification.RefreshState.UPDATE_ITEM
                        }
                    },
                    itemKey = contact.serverId,
                    currentPosition = index,
                )
            )
        }
    }


    /**
     * Same state choice as the single version, but a removal in the Favorite folder uses
     * MULTI_DELETE. The refresh is keyed on the first contact's server id, so the list must not be
     * empty.
     */
    override fun updatedFavoriteBulk(
        updateFavorite: Boolean,
        contact: List<Contact>,
    ) {
        if (folder is CompanyContactFolderWithLabel) {
            val index = (selection.value as CustomerItem).index
            GlobalBroker.publish(
                EventNotification.RefreshContact(
                    state = if (updateFavorite) {
                        EventNotification.RefreshState.UPDATE_ITEM
                    } else {
                        if ((folder as CompanyContactFolderWithLabel).companyContactFolder == CompanyContactFolderItem.Favorite) {
                            EventNotification.RefreshState.MULTI_DELETE
                        } else {
                            EventNotification.RefreshState.UPDATE_ITEM
                        }
                    },
                    itemKey = contact.first().serverId,
                    currentPosition = index,
                )
            )
        }
    }


    /**
     * A local copy of the folder lets the type check smart-cast. Check mode restores the checked
     * list; otherwise the selection is expected to be a CustomerItem. Personal folders do nothing.
     */
    override fun onRecovery() {
        val folder = folder
        if (folder is CompanyContactFolderWithLabel) {
            if (isCheckMode.value) {
                restoreContactBulk(checkedItemList.value)
            } else {
                val customerItem = selection.value as CustomerItem
                restoreContact(customerItem.contact)
            }
        }
    }


    /**
     * The restore happens only when this component shows the DeleteFolder label; in any other
     * folder the call is a no-op.
     */
    override fun restoreContact(contact: Contact) {
        coroutineScope.launch(Dispatchers.IO) {
            if (folder is CompanyContactFolderWithLabel &&
                (folder as CompanyContactFolderWithLabel).companyContactFolder == CompanyContactFolderItem.DeleteFolder
            ) {
                restoreCustomerContact(contact)
            }
        }
    }


    /**
     * A null or empty server id returns false before any dialog is shown, and a non-numeric one
     * throws inside try and ends in the recover-error toast.
     */
    private suspend fun restoreCustomerContact(contact: Contact): Boolean {
        val serverId = contact.serverId
        if (serverId.isNullOrEmpty()) return false

        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))

        return try {
            val customerContactManager = ServiceLocator.createCustomerContactManagerBridge()
            val result = customerContactManager.restoreDeletedUser(serverId.toLong())
            // A restored contact is removed from the list with a DELETE refresh, the same state
            // used after deleting; restore only runs from the deleted folder.
            if (result) {
                val contactItem = selection.value as CustomerItem

                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        state = EventNotification.RefreshState.DELETE,
                        itemKey = contact.serverId,
                        currentPosition = contactItem.index,
                    )
                )
            } else {
                val errorMessage = getString(Res.string.error_recover_to_customer_contacts)
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        message = errorMessage,
                        screenType = ScreenType(AppPane.ContactsPane)
                    )
                )
            }
            result
        } catch (e: Exception) {
            val errorMessage = getString(Res.string.error_recover_to_customer_contacts)
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = errorMessage,
                    screenType = ScreenType(AppPane.ContactsPane)
                )
            )
            false
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }


    /**
     * Binding the folder in the when subject gives a smart-cast. Only the DeleteFolder label leads
     * to a restore.
     */
    override fun restoreContactBulk(contacts: List<Contact>) {
        coroutineScope.launch(Dispatchers.IO) {
            when (val folder = folder) {
                is CompanyContactFolderWithLabel -> {
                    when (folder.companyContactFolder) {
                        CompanyContactFolderItem.DeleteFolder -> {
                            restoreCustomerContactBulk(contacts)
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }
    }


    /**
     * An empty list returns false before the dialog is shown. The whole list goes to the server in
     * one call, and on success the refresh is keyed on the first contact with the current
     * selection's index.
     */
    private suspend fun restoreCustomerContactBulk(contacts: List<Contact>): Boolean {
        if (contacts.isEmpty()) return false

        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))

        return try {
            val customerContactManager = ServiceLocator.createCustomerContactManagerBridge()
            val result = customerContactManager.restoreDeletedUserBulk(contacts.map { it.toEntity() })
            if (result) {
                val serverId = contacts.first().serverId
                val contactItem = selection.value as CustomerItem

                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        state = EventNotification.RefreshState.MULTI_DELETE,
                        itemKey = serverId,
                        currentPosition = contactItem.index,
                    )
                )
            } else {
                val errorMessage = getString(Res.string.error_recover_to_customer_contacts)
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        message = errorMessage,
                        screenType = ScreenType(AppPane.ContactsPane)
                    )
                )
            }
            result
        } catch (e: Exception) {
            val errorMessage = getString(Res.string.error_recover_to_customer_contacts)
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = errorMessage,
                    screenType = ScreenType(AppPane.ContactsPane)
                )
            )
            false
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }


    /**
     * The trash is emptied only after the user confirms.
     */
    override fun onEmptyTrash() {
        confirmEmptyTrash()
    }


    /**
     * Wraps the path in a File and follows the same editability and label rules as the menu
     * import.
     */
    override fun onImportContacts(filePath: String) {
        onImportContactsFromVcf(File(filePath))
    }


    /**
     * The title is passed as a resource, while the message is resolved to a string first and
     * passed as raw text. Only Ok starts the IO block that empties the trash.
     */
    private fun confirmEmptyTrash() {
        coroutineScope.launch {
            val dialogInfo = DialogInfo(
                title = StringValue(Res.string.empty_trash),
                message = StringValue(rawString = getString(Res.string.empty_trash_message))
            )
            val button = showUserActionDialogAndWait(dialogInfo)
            if (button == DialogUserAction.Ok) {
                coroutineScope.launch(
                    Dispatchers.IO,
                    block = DefaultContactToolbarComponentConfirmEmptyTrashClosure1x1(this@DefaultContactToolbarComponent)
                )
            }
        }
    }


    /**
     * The network check happens inside try so the progress dialog is always cleared. On success
     * the refresh passes -1 as position rather than a selection index, since the whole trash is
     * affected.
     */
    internal suspend fun emptyCustomerContactTrash(): Boolean {
        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))
        try {
            if (!ServiceLocator.networkManager.networkConnected) {
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(getString(Res.string.error_network_disconnect), ScreenType(AppPane.ContactsPane))
                )
                return false
            }
            val customerContactManagerBridge = ServiceLocator.createCustomerContactManagerBridge()
            val response = customerContactManagerBridge.emptyTrash()
            if (response) {
                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        state = EventNotification.RefreshState.EMPTY_TRASH,
                        currentPosition = -1,
                    )
                )
                return true
            } else {
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(getString(Res.string.error_empty_trash), ScreenType(AppPane.ContactsPane))
                )
                return false
            }
        } catch (e: Exception) {
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(getString(Res.string.error_empty_trash), ScreenType(AppPane.ContactsPane))
            )
            return false
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }


    /**
     * Imports into shared contacts need editability; without it the attempt is logged and dropped.
     * Shared imports first open the label picker on Main, and its selection later starts the
     * import, while personal imports start right away with no label. The check follows the
     * parent's tab, not the folder.
     */
    override fun onImportContactsFromVcf(file: File) {
        if (!isPersonalContactFolder()) {
            if (!sharedContactEditable) {
                LogTimber.tag(DefaultCompanyContactsPaneComponent.TAG).d("Shared contact editable is false")
                return
            }
        }

        if (!isPersonalContactFolder()) {
            coroutineScope.launch(Dispatchers.Main) {
                dialogNavigation.activate(DialogConfig.SelectLabel(file))
            }
        } else {
            startImportWithLabel(file, null)
        }
    }


    /**
     * Cancels any running import and closes its channel so a pending duplicate decision cannot
     * leak into the new run. The fresh channel is assigned before the new job is launched on IO.
     */
    internal fun startImportWithLabel(file: File, selectedLabel: CompanyContactFolderWithLabel?) {
        importJob?.cancel()
        importContinuation.close()
        importContinuation = Channel(capacity = Channel.RENDEZVOUS)

        importJob = coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultContactToolbarComponentStartImportWithLabelClosure(file, this, selectedLabel)
        )
    }


    /**
     * Joining the cancelled job before reading the counters means no late increments are missed.
     * For example, 3 added and 1 skipped gives a total of 4, and because at least one contact was
     * added an ADD refresh is published; 0 added and 2 failed publishes nothing. Afterwards the
     * counters and the status are reset.
     */
    override fun cancelImportContacts() {
        coroutineScope.launch {
            importJob?.cancel()
            importContinuation.close()
            importJob?.join()
            importJob = null
            val totalScanned = importSuccessCount + importFailedCount + importSkippedCount
            if (totalScanned > 0) {
                if (importSuccessCount > 0) {
                    GlobalBroker.publish(EventNotification.RefreshContact(EventNotification.RefreshState.ADD, null))
                }
            }
            importSuccessCount = 0
            importFailedCount = 0
            importSkippedCount = 0
            _importContactStatus.emit(ImportContactStatus.None)
        }
    }


    /**
     * The send suspends this coroutine until the import side receives the decision.
     */
    override fun onImportDuplicateCreateNew() {
        coroutineScope.launch {
            importContinuation.send(ImportDuplicateAction.CreateNew)
        }
    }


    /**
     * Carries the id of the existing contact to merge into; it is delivered like the other
     * decisions.
     */
    override fun onImportDuplicateMerge(userId: String) {
        coroutineScope.launch {
            importContinuation.send(ImportDuplicateAction.Merge(userId))
        }
    }


    /**
     * Carries the id of the existing contact to replace; it is delivered the same way.
     */
    override fun onImportDuplicateReplace(userId: String) {
        coroutineScope.launch {
            importContinuation.send(ImportDuplicateAction.Replace(userId))
        }
    }


    /**
     * Only has an effect while a duplicate confirmation is pending. It narrows the candidate list
     * to the one chosen user and keeps the index, the total and the pending contact as they were.
     */
    override fun onSelectDuplicateUser(user: CustomerContactListUser) {
        coroutineScope.launch {
            val state = _importContactStatus.value
            if (state is ImportContactStatus.WaitingDuplicateConfirmation) {
                val duplicateUsers = listOf(
                    DuplicateContact.CustomerContact(
                        user
                    )
                )
                _importContactStatus.emit(
                    ImportContactStatus.WaitingDuplicateConfirmation(
                        state.currentIndex,
                        state.total,
                        duplicateUsers,
                        state.pendingContact,
                    )
                )
            }
        }
    }


    /**
     * Personal-contact counterpart: it narrows the pending confirmation to the chosen person, and
     * in any other status it does nothing.
     */
    override fun onSelectDuplicatePeople(people: People) {
        coroutineScope.launch {
            val state = _importContactStatus.value
            if (state is ImportContactStatus.WaitingDuplicateConfirmation) {
                val duplicateUsers = listOf(
                    DuplicateContact.PersonalContact(
                        people
                    )
                )
                _importContactStatus.emit(
                    ImportContactStatus.WaitingDuplicateConfirmation(
                        state.currentIndex,
                        state.total,
                        duplicateUsers,
                        state.pendingContact,
                    )
                )
            }
        }
    }


    /**
     * Lets the import side move on without writing this contact.
     */
    override fun onImportDuplicateSkip() {
        coroutineScope.launch {
            importContinuation.send(ImportDuplicateAction.Skip)
        }
    }


    /**
     * Converts the list user to a Contact and opens the detail dialog directly, without switching
     * dispatcher.
     */
    override fun showContactDetails(user: CustomerContactListUser) {
        dialogNavigation.activate(DialogConfig.ContactDetailsConfig(user.toContact()))
    }

    /**
     * Returns the vCard contact that is waiting on a duplicate decision as an entity, and null in
     * any other import status.
     */
    override fun getImportContactEntity(): ContactEntity? {
            return when (val status = _importContactStatus.value) {
                is ImportContactStatus.WaitingDuplicateConfirmation -> {
                    status.pendingContact.toEntity()
                }

                else -> null
            }
    }


    /**
     * The entity's display name and sort key are filled in by a newly created name splitter before
     * the entity is returned.
     */
    override fun getContactEntity(user: CustomerContactListUser): ContactEntity {
        val contactEntity = contactRepository.fromCustomerContactList(user)
        ServiceLocator.createContactNameSplitter().setDisplayNameAndSortKey(contactEntity)
        return contactEntity
    }


    /**
     * Returns whatever the provider gives back, including null.
     */
    override fun loadContactPhoto(id: Long): ByteArray? {
        return contactProvider.loadContactPhoto(id)
    }


    /**
     * Maps each mailbox reference to a personal folder. A folder counts as synced when its sync
     * interval is above zero and as editable when it has no permission set. A null result from the
     * repository throws through the non-null assertion.
     */
    internal suspend fun loadFolders(account: Account): List<PersonalContactFolder> {
        return mailboxRepository.getMailboxReference(
            account.id,
            3
        )!!.map { contactFolder ->
            PersonalContactFolder(
                name = contactFolder.displayName,
                accountKey = contactFolder.accountKey,
                mailboxType = contactFolder.type,
                mailboxId = contactFolder.id,
                isSync = contactFolder.syncInterval > 0,
                color = contactFolder.color,
                accountEmailAddress = account.emailAddress,
                editable = contactFolder.permission?.isEditable ?: true
            )
        }
    }


    // Builds the child component shown for the given dialog configuration.
    private fun DialogConfig.createDialogComponent(
        childComponentContext: ComponentContext
    ): DialogComponent {
        // Detail dialogs always open in CustomerContact mode without a folder, and closing runs a
        // block on Main. The label picker gets the parent's labels, a new category store tied to
        // this component's scope, and the current folder only when it is a label folder;
        // selection, dismissal and errors each launch their own block.
        return when (this) {
            is DialogConfig.ContactDetailsConfig -> {
                DefaultContactDetailComponent(
                    componentContext = childComponentContext,
                    account = account,
                    folder = null,
                    entryMode = EntryMode.CustomerContact,
                    people = contact,
                    appRouter = appRouter,
                    closeDialog = { coroutineScope.launch(Dispatchers.Main, block = DefaultContactToolbarComponentDialogClosure1x1x1(this@DefaultContactToolbarComponent)) },
                )
            }

            is DialogConfig.SelectLabel -> {
                DefaultSelectContactLabelComponent(
                    context = childComponentContext,
                    account = account,
                    customerContactLabels = parentComponent.customerContactLabels,
                    categoryStore = CustomerContactCategoryStore(coroutineScope),
                    currentFolder = folder as? CompanyContactFolderWithLabel,
                    onLabelSelected = { selectedLabel ->
                        coroutineScope.launch(Dispatchers.Main, block = DefaultContactToolbarComponentDialogClosure1x2x1(this@DefaultContactToolbarComponent, this, selectedLabel))
                    },
                    onDismiss = { coroutineScope.launch(Dispatchers.Main, block = DefaultContactToolbarComponentDialogClosure1x3x1(this@DefaultContactToolbarComponent)) },
                    onShowError = { errorMessage ->
                        coroutineScope.launch(block = DefaultContactToolbarComponentDialogClosure1x4x1(errorMessage))
                    }
                )
            }
        }
    }

    /**
     * The contact is queried on IO and the dialog is activated on Main; if the id is not found,
     * nothing happens.
     */
    override fun showContactDetails(people: People) {
        coroutineScope.launch(Dispatchers.IO) {
            val contactEntity = contactProvider.queryContact(people.id) ?: return@launch
            withContext(Dispatchers.Main) {
                dialogNavigation.activate(DialogConfig.ContactDetailsConfig(com.ninefolders.hd3.data.model.mapper.toContact(contactEntity)))
            }
        }
    }

    /**
     * Converts in two steps: People to Contact, then Contact to entity.
     */
    override fun getContactEntity(people: People): ContactEntity {
        val contact = people.toContact()
        return contact.toEntity()
    }
}
