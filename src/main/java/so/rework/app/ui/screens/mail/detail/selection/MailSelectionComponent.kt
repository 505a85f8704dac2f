/*
 * Declares what the selection view uses: cancel and select-all callbacks, the selection's view
 * data, and a suspending handler for toolbar actions.
 */
package so.rework.app.ui.screens.mail.detail.selection

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.selection.ConversationSelectionViewData
import so.rework.app.ui.model.toolbar.EmailToolbarAction

interface MailSelectionComponent {
    val onEmailActionCancel: () -> Unit
    val onSelectionAll: () -> Unit
    val viewData: StateFlow<ConversationSelectionViewData>

    suspend fun onAction(action: EmailToolbarAction)
}
