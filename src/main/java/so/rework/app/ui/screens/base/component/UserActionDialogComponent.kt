/*
 * Exposes the user-action dialog state, and a suspending call that shows a dialog and returns the
 * user's chosen action.
 */
package so.rework.app.ui.screens.base.component

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogState
import so.rework.app.ui.model.DialogUserAction

interface UserActionDialogComponent {
    val dialogState: StateFlow<DialogState<DialogUserAction>>

    suspend fun showUserActionDialogAndWait(dialogInfo: DialogInfo): DialogUserAction
}
