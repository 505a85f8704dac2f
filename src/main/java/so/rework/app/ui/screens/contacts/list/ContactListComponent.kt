/*
 * Base contract for contact list components: a toolbar plus observable flags for whether contacts
 * exist and the moving-progress dialog state.
 */
package so.rework.app.ui.screens.contacts.list

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.contacts.toolbar.ContactToolbarComponent

interface ContactListComponent {
    val toolbarComponent: ContactToolbarComponent

    val hasContacts: StateFlow<Boolean>

    val movingDialog: StateFlow<ProgressDialogState>
}
