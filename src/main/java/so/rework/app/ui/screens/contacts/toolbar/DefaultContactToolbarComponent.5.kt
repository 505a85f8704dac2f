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
import com.ninefolders.hd3.domain.model.virtual.People

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.list.customer.CustomerItem
import so.rework.app.ui.screens.contacts.list.personal.PersonalContactItem

class DefaultContactToolbarComponent() : BaseComponent(), ContactToolbarComponent {
    override fun confirmDeleteContactDialog() {
        when(folder) {
            is PersonalContactFolder -> {
                if (isCheckMode.value) {
                    coroutineScope.launch(Dispatchers.IO) {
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

            val succeeded = withContext(
                Dispatchers.IO,
                DefaultContactToolbarComponentDeleteCustomerMultiContactResultClosure(this, selectedItems)
            )

            if (succeeded) {
                val firstItem = selectedItems.first()
                val currentIndex = (selection.value as CustomerItem).index
                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        state = EventNotification.RefreshState.MULTI_DELETE,
                        contactId = firstItem.serverId,
                        index = currentIndex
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

    override fun onFavorite(contact: Contact, favorite: Boolean) {
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultContactToolbarComponentOnFavoriteClosure(contact, this, favorite)
        )
    }
}
