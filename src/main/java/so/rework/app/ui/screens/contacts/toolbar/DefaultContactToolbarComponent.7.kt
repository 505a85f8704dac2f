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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.list.customer.CustomerItem

class DefaultContactToolbarComponent(
) : ContactToolbarComponent, BaseComponent() {
    override val isCheckMode: StateFlow<Boolean>

    override fun onFavoriteBulk(contacts: List<Contact>, favorite: Boolean) {
        coroutineScope.launch (Dispatchers.IO) {
            val manager = getCustomerContactManager()?: return@launch

            launch {
                favoritesCustomerContactBulk(contacts, manager, favorite)
            }
        }
    }

    private suspend fun favoritesCustomerContactBulk(
        contact: List<Contact>,
        manager: CustomerContactManagerBridge,
        favorite: Boolean
    ) {
        _progressDialog.value = ProgressDialogState.Loading(
            message = getString(Res.string.loading)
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
                    screen = ScreenType(pane = AppPane.ContactsPane)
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

    override fun updatedFavorite(
        contact: Contact,
        updateFavorite: Boolean,
    ) {
        val index = (getSelection().value as CustomerItem).index

        if (getFolder() is CompanyContactFolderWithLabel) {
            GlobalBroker.publish(
                EventNotification.RefreshContact(
                    state = if (updateFavorite) {
                        EventNotification.RefreshState.UPDATE_ITEM
                    } else {
                        if ((getFolder() as CompanyContactFolderWithLabel).companyContactFolder == CompanyContactFolderItem.Favorite) {
                            EventNotification.RefreshState.DELETE
                        } else {
                            EventNotification.RefreshState.UPDATE_ITEM
                        }
                    },
                    id = contact.serverId,
                    updateIndex = index,
                    contact = contact.copy(
                        isFavorite = updateFavorite
                    ),
                )
            )
        }
    }

    override fun updatedFavoriteBulk(
        updateFavorite: Boolean,
        contact: List<Contact>,
    ) {
        if (getFolder() is CompanyContactFolderWithLabel) {
            val index = (getSelection().value as CustomerItem).index
            GlobalBroker.publish(
                EventNotification.RefreshContact(
                    state = if (updateFavorite) {
                        EventNotification.RefreshState.UPDATE_ITEM
                    } else {
                        if ((getFolder() as CompanyContactFolderWithLabel).companyContactFolder == CompanyContactFolderItem.Favorite) {
                            EventNotification.RefreshState.MULTI_DELETE
                        } else {
                            EventNotification.RefreshState.UPDATE_ITEM
                        }
                    },
                    id = contact.first().serverId,
                    updateIndex = index,
                    contact = null
                )
            )
        }
    }

    override fun onRecovery() {
        val folder = getFolder()
        if (folder is CompanyContactFolderWithLabel) {
            if (isCheckMode.value) {
                restoreContactBulk(getCheckedItemList().value)
            } else {
                val customerItem = getSelection().value as CustomerItem
                restoreContact(customerItem.contact)
            }
        }
    }

    override fun restoreContact(contact: Contact) {
        coroutineScope.launch(Dispatchers.IO) {
            if (getFolder() is CompanyContactFolderWithLabel &&
                (getFolder() as CompanyContactFolderWithLabel).companyContactFolder == CompanyContactFolderItem.DeleteFolder
            ) {
                restoreCustomerContact(contact)
            }
        }
    }
}
