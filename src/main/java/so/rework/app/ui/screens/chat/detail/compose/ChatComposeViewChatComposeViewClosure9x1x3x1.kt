/*
 * Suspend function bound to one captured file; it ignores its coroutine scope and has the
 * component's file controller remove that file.
 */
package so.rework.app.ui.screens.chat.detail.compose

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.chat.detail.compose.files.ChatComposeFile

internal class ChatComposeViewChatComposeViewClosure9x1x3x1(
  private val component: ChatComposeComponent,
  private val file: ChatComposeFile,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    component.fileController.remove(file)
  }
}
