package so.rework.app.ui.model

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A dialog to show ([info], none when hidden) and where its answer goes ([resultState]).
 */
data class DialogState<T>(
    val info: DialogInfo?,
    val resultState: DialogResultState<T>,
)

/**
 * Shows and hides a dialog described by a [DialogInfo] and hands the user's answer to whoever waits for it.
 */
class DialogResultState<T> {
    /**
     * The state starts hidden and always carries this instance, so whoever renders the dialog can
     * send the answer back here.
     */
    private val _dialogState = MutableStateFlow(DialogState<T>(null, this))
    val dialogState: StateFlow<DialogState<T>> = _dialogState.asStateFlow()

    /**
     * The one-slot buffer lets emit return without waiting for a slow collector. With no
     * subscriber at all, the result is dropped.
     */
    private val _results = MutableSharedFlow<T>(extraBufferCapacity = 1)
    val results: SharedFlow<T> = _results.asSharedFlow()

    fun showDialog(info: DialogInfo) {
        _dialogState.value = DialogState(info, this)
    }

    fun hideDialog() {
        _dialogState.value = DialogState(null, this)
    }

    suspend fun onResult(result: T) {
        // The dialog is hidden before emitting, so it closes even if emit has to wait.
        hideDialog()
        _results.emit(result)
    }
}
