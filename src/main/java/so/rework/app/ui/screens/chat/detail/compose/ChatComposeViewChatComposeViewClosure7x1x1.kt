/*
 * Suspend function that ignores its coroutine scope and calls the file controller's runUpload with
 * CopyAndUpload; sibling closures pass ReplaceAndUpload or Cancel.
 */
package so.rework.app.ui.screens.chat.detail.compose

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.chat.detail.compose.files.ChatComposeFileUploadPolicy

internal class ChatComposeViewChatComposeViewClosure7x1x1(
  private val component: ChatComposeComponent,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    component.fileController.runUpload(ChatComposeFileUploadPolicy.CopyAndUpload)
  }
}
