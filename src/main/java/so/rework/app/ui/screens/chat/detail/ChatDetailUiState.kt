/*
 * Holds chat detail screen state: the last-read message id, fixed at construction, and a
 * Compose-observable new-message flag.
 */
package so.rework.app.ui.screens.chat.detail

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ChatDetailUiState(val lastReadMessageId: String?) {
    var hasNewMessage by mutableStateOf(false)
}
