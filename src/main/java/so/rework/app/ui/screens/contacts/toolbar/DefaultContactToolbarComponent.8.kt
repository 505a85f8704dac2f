package so.rework.app.ui.screens.contacts.toolbar

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_recover_to_customer_contacts
import app.rendavan.desktop.desktop.generated.resources.loading

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.model.mapper.toEntity
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Contact

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.BaseComponentContext
import so.rework.app.ui.screens.contacts.list.customer.CustomerItem

// Excerpt: this file shows part of the class DefaultContactToolbarComponent.
// This part covers restoring deleted customer contacts, singly and in bulk,
// and reporting the outcome through the progress dialog and toast messages.
// Members used here but declared elsewhere in the class:
//   val folder: NavigationFolder
//   val selection: StateFlow<ContactItem>
class DefaultContactToolbarComponent(
    context: BaseComponentContext,
    coroutineScope: CoroutineScope? = null,
) : ContactToolbarComponent, BaseComponent(context, coroutineScope) {

    private suspend fun restoreCustomerContact(contact: Contact): Boolean {
        val serverId = contact.serverId
        if (serverId.isNullOrEmpty()) return false

        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))

        return try {
            val customerContactManager = ServiceLocator.createCustomerContactManagerBridge()
            val result = customerContactManager.restoreDeletedUser(serverId.toLong())
            if (result) {
                val contactItem = selection.value as CustomerItem

                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        refreshState = EventNotification.RefreshState.DELETE,
                        messageId = contact.serverId,
                        index = contactItem.index,
                    )
                )
            } else {
                val errorMessage = getString(Res.string.error_recover_to_customer_contacts)
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        message = errorMessage,
                        key = ScreenType(AppPane.ContactsPane)
                    )
                )
            }
            result
        } catch (e: Exception) {
            val errorMessage = getString(Res.string.error_recover_to_customer_contacts)
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = errorMessage,
                    key = ScreenType(AppPane.ContactsPane)
                )
            )
            false
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }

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
                        refreshState = EventNotification.RefreshState.MULTI_DELETE,
                        messageId = serverId,
                        index = contactItem.index,
                    )
                )
            } else {
                val errorMessage = getString(Res.string.error_recover_to_customer_contacts)
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        message = errorMessage,
                        key = ScreenType(AppPane.ContactsPane)
                    )
                )
            }
            result
        } catch (e: Exception) {
            val errorMessage = getString(Res.string.error_recover_to_customer_contacts)
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = errorMessage,
                    key = ScreenType(AppPane.ContactsPane)
                )
            )
            false
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }

}
