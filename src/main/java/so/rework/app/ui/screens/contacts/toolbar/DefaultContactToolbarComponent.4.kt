package so.rework.app.ui.screens.contacts.toolbar

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_delete_customer_contact
import app.rendavan.desktop.desktop.generated.resources.error_network_disconnect
import app.rendavan.desktop.desktop.generated.resources.loading

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Contact
import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.list.customer.CustomerItem

class DefaultContactToolbarComponent : BaseComponent(), ContactToolbarComponent {
    private var sharedContactEditable = false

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
            if (result) {
                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        state = EventNotification.RefreshState.DELETE,
                        refreshId = contact.serverId,
                        currentPosition = (getSelection().value as CustomerItem).index,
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
}
