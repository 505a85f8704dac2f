/*
 * Keeps the latest error in a state flow for display and also sends every reported error on a
 * buffered shared flow. dismiss clears only the current error.
 */
package so.rework.app.data.manager

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/** Errors raised in a pane, in order: the latest one waits in [current] until it is dismissed. */
class ErrorsManager {
    private val _error = MutableSharedFlow<AppError>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val error: SharedFlow<AppError> = _error.asSharedFlow()

    private val _current = MutableStateFlow<AppError?>(null)
    val current: StateFlow<AppError?> = _current.asStateFlow()

    fun report(error: AppError) {
        _current.value = error
        // tryEmit never suspends here. With 16 slots and DROP_OLDEST, the oldest unread errors are
        // lost when collectors fall behind.
        _error.tryEmit(error)
    }

    suspend fun emit(error: AppError) {
        _current.value = error
        _error.emit(error)
    }

    fun dismiss() {
        _current.value = null
    }
}
