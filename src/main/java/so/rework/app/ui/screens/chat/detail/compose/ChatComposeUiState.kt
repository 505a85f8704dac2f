/*
 * Holds the compose field's text and input mode as Compose snapshot state, so any write recomposes
 * the code that reads them.
 */
package so.rework.app.ui.screens.chat.detail.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue

class ChatComposeUiState(
    textFieldValue: TextFieldValue = TextFieldValue(),
    inputMode: ChatComposeInputMode = ChatComposeInputMode.None,
) {
    /**
     * Constructor arguments only set the initial values.
     */
    var textFieldValue by mutableStateOf(textFieldValue)
    var inputMode by mutableStateOf(inputMode)
}
