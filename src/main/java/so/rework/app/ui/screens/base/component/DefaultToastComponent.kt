/*
 * Holds the current toast bar state as a flow and handles the result of the toast's action. Only a
 * performed action does anything: junk and archive toasts open settings, and a custom or untyped
 * toast runs its undo action if one is given.
 */
package so.rework.app.ui.screens.base.component

import androidx.compose.material3.SnackbarResult
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.ToastActionType
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.UndoAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.ui.windows.AppRouter

class DefaultToastComponent(
    private val appRouter: AppRouter?,
    private val domainFactory: DomainFactory,
) : ToastComponent {
    private val _toastBarState = MutableStateFlow<ToastBarState?>(null)
    override val toastBarState: StateFlow<ToastBarState?> = _toastBarState.asStateFlow()

    override fun updateToastBarState(state: ToastBarState) {
        // Resetting to null first means a new state equal to the shown one is not dropped by the
        // flow's equality check on assignment.
        _toastBarState.value = null
        _toastBarState.value = state
    }

    override suspend fun onToastAction(actionType: ToastActionType?, action: UndoAction?, result: SnackbarResult) {
        // The toast is cleared on every result, including a dismissal, before the result is
        // checked.
        _toastBarState.value = null
        if (result != SnackbarResult.ActionPerformed) return
        when (actionType) {
            ToastActionType.JunkSetting, ToastActionType.ArchiveSetting -> appRouter?.showSettings()
            ToastActionType.CustomAction, null -> action?.undo()
        }
    }
}
