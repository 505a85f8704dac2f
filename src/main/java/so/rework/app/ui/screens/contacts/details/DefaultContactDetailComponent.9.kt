package so.rework.app.ui.screens.contacts.details

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_update_customer_contacts_remove_favorite
import app.rendavan.desktop.desktop.generated.resources.error_update_customer_contacts_set_favorite
import app.rendavan.desktop.desktop.generated.resources.updating
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.model.mapper.toEntity
import com.ninefolders.hd3.domain.bridge.CustomerContactManagerBridge
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import java.awt.Toolkit
import java.awt.datatransfer.Clipboard
import java.awt.datatransfer.StringSelection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.editor.ContactEditMode
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ComposeWindowArg

class DefaultContactDetailComponent(
    private var account: Account,
    private val folder: NavigationFolder?,
    private val appRouter: AppRouter,
    private val favoriteHandler: ((Contact, Boolean) -> Unit)?,
    private val closeDialog: () -> Unit,
    private val _contact: MutableStateFlow<Contact?>,
    private val _overview: MutableStateFlow<Contact?>,
    private val _customerContact: MutableStateFlow<Contact?>,
    private val _favorite: MutableStateFlow<Boolean>,
    initialEntryMode: EntryMode,
) : BaseAppWindowComponent(), ContactDetailComponent {

    var entryMode: EntryMode = initialEntryMode
        private set

    val contact: StateFlow<Contact?> = _contact.asStateFlow()

    private val openUrlInBrowserUseCase = OpenUrlInBrowserUseCase()

    override fun openComposeView(email: String) {
        val composeArg = ComposeWindowArg(
            ComposeType.New,
            false,
            -1L,
            account.id,
            to = listOf(
                Address(
                    displayName = _contact.value?.displayName ?: email,
                    address = email,
                )
            ),
        )
        appRouter.showCompose(composeArg)
    }

    override fun openLink(link: String) {
        openUrlInBrowserUseCase(addHttpIfNeeded(link))
    }

    private fun addHttpIfNeeded(url: String): String {
        return if (!url.startsWith("http://") && !url.startsWith("https://")) {
            "http://$url"
        } else {
            url
        }
    }

    fun copyTextToClipboard(text: String) {
        val stringSelection = StringSelection(text)
        val clipboard: Clipboard = Toolkit.getDefaultToolkit().systemClipboard
        clipboard.setContents(stringSelection, null)
    }

    override fun onNew(mode: EntryMode) {
        _overview.value?.let { contact ->
            appRouter.addContact(account, contact, mode)
        }
    }

    override fun onEdit() {
        appRouter.editContact(account, _customerContact.value ?: _contact.value, entryMode, ContactEditMode.NORMAL)
    }

    override fun onFavoritesContact(favorite: Boolean) {
        coroutineScope.launch(Dispatchers.IO) {
            val customerContactBridge = ServiceLocator.createCustomerContactManagerBridge()
            val contact = _contact.value ?: return@launch
            contact.serverId?.let {
                favoritesCustomerContact(contact, customerContactBridge, favorite)
            }
        }
    }

    override fun onDismissClicked() {
        closeDialog()
    }

    override fun copyData(copy: String?) {
        copy?.let(::copyTextToClipboard)
    }

    private fun resetContacts() {
        _contact.value = null
        _overview.value = null
    }

    // `favorite` is the current state; the update toggles it.
    private suspend fun favoritesCustomerContact(
        contact: Contact,
        customerContactBridge: CustomerContactManagerBridge,
        favorite: Boolean,
    ) {
        try {
            _progressDialog.value = ProgressDialogState.Loading(
                message = getString(Res.string.updating),
            )

            val updated = customerContactBridge.updateFavorite(contact.toEntity(), !favorite)
            if (updated) {
                _favorite.emit(!favorite)
                val favoriteHandler = this.favoriteHandler
                if (favoriteHandler != null) {
                    favoriteHandler.invoke(contact, !favorite)
                } else {
                    // In the favorites folder the contact is removed, elsewhere it is refreshed in place
                    val folder = (folder as CompanyContactFolderWithLabel).companyContactFolder
                    GlobalBroker.publish(
                        EventNotification.RefreshContact(
                            EventNotification.RefreshState.UPDATE_ITEM.takeIf { folder != CompanyContactFolderItem.Favorite } ?: EventNotification.RefreshState.DELETE,
                            contact.serverId, position = 0.takeIf { folder == CompanyContactFolderItem.Favorite } ?: -1
                        )
                    )
                }
            } else {
                val errorString = getString(
                    Res.string.error_update_customer_contacts_set_favorite.takeIf { !favorite }
                        ?: Res.string.error_update_customer_contacts_remove_favorite
                )
                val message = errorString
                val screenType = ScreenType(AppPane.ContactsPane)
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        message = message,
                        screenType = screenType,
                    )
                )

            }

        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }

    companion object {
        val LEADING_MIMETYPES = listOf(
            CONTACT_VISIT,
            CONTACT_PRESENT,
            CONTACT_SEEN
        )

        val NOTE_LIST_CARD_MIMETYPES = listOf(
            NOTE_CARD,
            EDUCATION,
            WORK_HISTORY,
        )
    }
}
