/*
 * Shows a user-action dialog and suspends until an answer arrives, then returns that answer. The
 * mutex allows one dialog at a time, so later callers wait their turn.
 */
package so.rework.app.ui.screens.base.component

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.CoroutineStart
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogResultState
import so.rework.app.ui.model.DialogState
import so.rework.app.ui.model.DialogUserAction

class DefaultUserActinDialogComponent : UserActionDialogComponent {
    private val resultState = DialogResultState<DialogUserAction>()
    private val mutex = Mutex()

    override val dialogState: StateFlow<DialogState<DialogUserAction>> = resultState.dialogState

    override suspend fun showUserActionDialogAndWait(dialogInfo: DialogInfo): DialogUserAction = mutex.withLock {
        coroutineScope {
            // Started undispatched, so the wait on results is already running before showDialog is
            // called.
            val answer = async(start = CoroutineStart.UNDISPATCHED) { resultState.results.first() }
            resultState.showDialog(dialogInfo)
            try {
                answer.await()
            } finally {
                // Hides the dialog even when the caller is cancelled while waiting for the answer.
                resultState.hideDialog()
            }
        }
    }
}
