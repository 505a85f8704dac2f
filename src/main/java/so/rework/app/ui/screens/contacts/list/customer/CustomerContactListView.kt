/*
 * Draws the customer contact list by collecting both paged streams, the toolbar selection and the
 * data mode. It then shows the user-action dialogs and renders one CustomerListView fed by the
 * normal or search stream, depending on mode. Selection and edit events are forwarded to the
 * component.
 */
package so.rework.app.ui.screens.contacts.list.customer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.cash.paging.compose.collectAsLazyPagingItems
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.contacts.list.customer.component.CustomerListView

@Composable
fun CustomerContactListView(component: CustomerContactListComponent) {
    // Both streams are collected whatever the current mode; only the one matching mode reaches the
    // list.
    val listItems = component.pagingData.collectAsLazyPagingItems()
    val searchListItems = component.searchPagingData.collectAsLazyPagingItems()

    val selection by component.toolbarComponent.selection.collectAsState()
    val mode by component.dataMode.collectAsState()

    // Placed before the when, so the dialogs are composed in both modes.
    UserActionDialogView(component)

    when(mode) {
        DataMode.NORMAL -> {
            CustomerListView(
                component,
                listItems = listItems,
                selectedItemId = selection?.itemKey(),
                onContactSelected = { contact, index, previousContact ->
                    component.onContactSelected(contact, index, previousContact)
                },
                onEditContact = { contact ->
                    component.onEditContact(contact)
                }
            )
        }
        DataMode.SEARCH -> {
            // Same callbacks as normal mode; only isSearchMode and the search stream differ.
            CustomerListView(
                component,
                isSearchMode = true,
                listItems = searchListItems,
                selectedItemId = selection?.itemKey(),
                onContactSelected = { contact, index, previousContact ->
                    component.onContactSelected(contact, index, previousContact)
                },
                onEditContact = { contact ->
                    component.onEditContact(contact)
                }
            )
        }
    }
}
