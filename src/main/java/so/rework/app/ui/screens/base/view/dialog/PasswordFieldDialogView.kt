/*
 * A single-line password field for a dialog. It masks its input and reports through onChange
 * whether the text is non-empty.
 */
package so.rework.app.ui.screens.base.view.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import so.rework.app.ui.model.DialogAdditionalView

class PasswordFieldDialogView : DialogAdditionalView {
    /**
     * Holds the raw text; the masking only changes how it is displayed.
     */
    val editText: MutableState<String> = mutableStateOf("")

    @Composable
    override fun view(onDismiss: (() -> Unit)?, onChange: (Boolean) -> Unit) {
        OutlinedTextField(
            value = editText.value,
            onValueChange = {
                editText.value = it
                onChange(it.isNotEmpty())
            },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
