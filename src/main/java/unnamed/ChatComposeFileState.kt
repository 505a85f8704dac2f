/*
 * Models the lifecycle of one file attached in the chat composer as a closed set of states, and
 * derives from the current state a progress fraction and whether progress should be shown.
 */
package unnamed

import com.ninefolders.hd3.domain.model.chat.ChatRemoteFile

sealed class ChatComposeFileState {
    object Idle : ChatComposeFileState()
    data class Error(val error: Throwable?) : ChatComposeFileState()
    data class Loading(val progress: Float) : ChatComposeFileState()
    data class Success<T>(val data: T) : ChatComposeFileState()
    data class AlreadyExist(val remoteFile: ChatRemoteFile) : ChatComposeFileState()

    val progressValue: Float
        get() {
            return (this as? Loading)?.progress ?: 0.0f
        }

    val progressVisible: Boolean
        get() {
            val value = progressValue
            // Only a fraction strictly between 0 and 1 counts as in progress, so Loading(0f) falls
            // to the else branch and is not visible.
            return if (value > 0.0f && value < 1.0f) {
                true
            } else {
                when (this) {
                    Idle -> true
                    is AlreadyExist -> true
                    else -> false
                }
            }
        }
}
