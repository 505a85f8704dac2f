/*
 * Declares the toast bar state as a nullable flow, a way to replace it, and a suspending handler
 * that receives the snackbar result with its action type and undo action.
 */
package so.rework.app.ui.screens.base.component

import androidx.compose.material3.SnackbarResult
import com.ninefolders.hd3.domain.model.ToastActionType
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.UndoAction
import kotlinx.coroutines.flow.StateFlow

interface ToastComponent {
    val toastBarState: StateFlow<ToastBarState?>

    fun updateToastBarState(state: ToastBarState)

    suspend fun onToastAction(actionType: ToastActionType?, action: UndoAction?, result: SnackbarResult)
}
