package so.rework.app.ui.screens.contacts.toolbar

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_update_customer_contacts_remove_favorite
import app.rendavan.desktop.desktop.generated.resources.error_update_customer_contacts_set_favorite
import app.rendavan.desktop.desktop.generated.resources.loading
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.model.mapper.toEntity
import com.ninefolders.hd3.domain.bridge.CustomerContactManagerBridge
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Contact
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.list.customer.CustomerItem

class DefaultContactToolbarComponent : BaseComponent(), ContactToolbarComponent {

    /**
     * Sets or clears the favorite flag of a customer contact while a progress dialog is shown.
     * On failure an error toast is published; the progress dialog is always dismissed.
     */
    private suspend fun favoritesCustomerContact(
        contact: Contact,
        manager: CustomerContactManagerBridge,
        favorite: Boolean
    ) {
        val broker = GlobalBroker
        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))

        try {
            val result = manager.updateFavorite(contact.toEntity(), favorite)
            if (result) {
                updatedFavorite((getSelection().value as CustomerItem).contact, favorite)
            } else {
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
}
