/*
 * The state of a chat request: not started, in progress, finished with a value, or failed with a
 * chat error type.
 */
package so.rework.app.ui.screens.chat.util

import com.ninefolders.hd3.domain.model.chat.ChatErrorType

sealed interface ChatRequestState<out T> {
    data object Idle : ChatRequestState<Nothing>
    data object Loading : ChatRequestState<Nothing>
    data class Complete<T>(val value: T) : ChatRequestState<T>
    data class Error(val error: ChatErrorType) : ChatRequestState<Nothing>
}
