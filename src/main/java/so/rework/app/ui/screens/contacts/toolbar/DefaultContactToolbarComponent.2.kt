package so.rework.app.ui.screens.contacts.toolbar

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.permanent_delete_confirmation
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.model.virtual.People
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.model.toolbar.ContactToolbarAction
import so.rework.app.ui.model.toolbar.ContactToolbarId
import so.rework.app.ui.model.toolbar.ContactToolbarViewData
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.CompanyContactsPaneComponent
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.editor.ContactEditMode
import so.rework.app.ui.screens.contacts.list.ContactItem
import so.rework.app.ui.windows.AppRouter

class DefaultContactToolbarComponent(
    val parentComponent: CompanyContactsPaneComponent,
    private val account: Account,
    private val appRouter: AppRouter,
    private val preferenceRepository: PreferenceRepository,
) : BaseComponent(), ContactToolbarComponent {
    private val _viewData: MutableStateFlow<ContactToolbarViewData> =
        MutableStateFlow(ContactToolbarViewData(emptyList()))
    private val _checkedItemList: MutableStateFlow<List<Contact>> = MutableStateFlow(emptyList())
    private val _isCheckMode: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private var sharedContactEditable: Boolean = false

    override fun clearAllSelection() {
        coroutineScope.launch {
            _checkedItemList.emit(emptyList())
            _isCheckMode.emit(false)
        }
    }


    override fun onSelectTab(tab: ContactsTabType) {
        coroutineScope.launch {
            parentComponent.onSelectTab(tab)
        }
    }

    override val selectTab: ContactsTabType
        get() = parentComponent.currentContactsTab

    override fun useContactsTab(): Boolean {
        return parentComponent.useCompanyContacts()
    }

    override fun isSharedContactFolder(): Boolean {
        return folder is CompanyContactFolderWithLabel &&
                (folder as CompanyContactFolderWithLabel).companyContactFolder == CompanyContactFolderItem.AllCustomerContacts
    }

    override fun isPersonalContactFolder(): Boolean {
        return parentComponent.currentContactsTab == ContactsTabType.Personal
    }

    override fun getDownloadPath(): String {
        val userDownloadPath = preferenceRepository.userDownloadPath
        return if (userDownloadPath != null) {
            userDownloadPath
        } else {
            // Set default path
            ServiceLocator.context.externalDownloadDir.path
        }
    }

    override fun getDownloadFolder(): String {
        val userDownloadPath = preferenceRepository.userDownloadPath
        return if (userDownloadPath != null) {
            userDownloadPath
        } else {
            ServiceLocator.context.externalDownloadDir.path
        }
    }

    suspend fun invalidateMenus(folder: NavigationFolder?, selection: ContactItem?) {
        if (folder == null) {
            updateMenus(ContactToolbarViewData.onlyNewMenu)
            return
        }
        val menus = if (folder is CompanyContactFolderWithLabel) {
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

    private suspend fun updateMenus(menus: List<ContactToolbarAction>) {
        _viewData.emit(
            ContactToolbarViewData(
                menus = menus
            )
        )
    }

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

    override fun showDeleteContactDialog(contact: Contact) {
        coroutineScope.launch(block = DefaultContactToolbarComponentShowDeleteContactDialogClosure(this, contact))
    }

    override fun showDeleteMultiContactDialog(contacts: List<Contact>) {
        coroutineScope.launch(block = DefaultContactToolbarComponentShowDeleteMultiContactDialogClosure(this, contacts))
    }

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

    internal suspend fun deleteInternal(contact: Contact) {
        deleteCustomerContact(contact)
    }

    internal suspend fun deleteMultiInternal(contacts: List<Contact>) {
        deleteCustomerMultiContact(contacts)
    }
}
