/*
 * Suspend function that ignores its coroutine scope and calls the component's updateLinkPreview.
 */
package so.rework.app.ui.screens.chat.detail.compose

import kotlinx.coroutines.CoroutineScope

internal class ChatComposeViewChatComposeViewClosure6x1(
  private val component: ChatComposeComponent,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    component.updateLinkPreview()
  }
}
