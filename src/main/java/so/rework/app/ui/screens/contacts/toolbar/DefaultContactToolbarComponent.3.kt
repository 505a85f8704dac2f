package so.rework.app.ui.screens.contacts.toolbar

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_delete_customer_contact
import app.rendavan.desktop.desktop.generated.resources.loading

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification.RefreshContact
import com.ninefolders.hd3.domain.model.eventbus.EventNotification.RefreshState
import com.ninefolders.hd3.domain.model.eventbus.EventNotification.RequestContactSync
import com.ninefolders.hd3.domain.model.eventbus.EventNotification.ShowToastMessage
import com.ninefolders.hd3.domain.model.virtual.People
import com.ninefolders.hd3.domain.repository.ContactProviderHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.list.customer.CustomerItem
import so.rework.app.ui.screens.contacts.list.personal.PersonalContactItem

// Toolbar component's contact deletion: deleting the selected contact, deleting a
// personal contact, and deleting several personal contacts, reporting progress and errors.
class DefaultContactToolbarComponent(
    private val contactProvider: ContactProviderHelper,
) : BaseComponent(), ContactToolbarComponent {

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

}
