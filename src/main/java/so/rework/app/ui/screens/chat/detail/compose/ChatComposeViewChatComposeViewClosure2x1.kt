/*
 * Suspend function that writes each Boolean it receives into the held MutableState, replacing the
 * previous value.
 */
package so.rework.app.ui.screens.chat.detail.compose

import androidx.compose.runtime.MutableState

internal class ChatComposeViewChatComposeViewClosure2x1(
  private val isFileUploadingState: MutableState<Boolean>,
) : suspend (Boolean) -> Unit {
  override suspend fun invoke(value: Boolean) {
    isFileUploadingState.value = value
  }
}
