/*
 * Suspend function that receives a text field value and calls the component's updateTyping only
 * when that text is non-empty.
 */
package so.rework.app.ui.screens.chat.detail.compose

import androidx.compose.ui.text.input.TextFieldValue

internal class ChatComposeViewChatComposeViewClosure5x2(
  private val component: ChatComposeComponent,
) : suspend (TextFieldValue) -> Unit {
  override suspend fun invoke(value: TextFieldValue) {
    if (value.text.isNotEmpty()) {
      component.updateTyping()
    }
  }
}
