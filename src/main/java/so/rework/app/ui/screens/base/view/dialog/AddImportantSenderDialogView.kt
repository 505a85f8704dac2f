/*
 * An extra dialog view with a checkbox. When the box is first checked, the view generates an AI
 * signature and then shows the signature's text, or its HTML if there is no text. While the
 * signature is being generated, a progress bar replaces the text and onChange reports false. When
 * generation ends, onChange reports true.
 */
package so.rework.app.ui.screens.base.view.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.rework.foundation.model.ai.AiSignature
import so.rework.app.ui.model.DialogAdditionalView

class AddImportantSenderDialogView(
    private val generateSignature: suspend () -> AiSignature,
) : DialogAdditionalView {
    val check: MutableState<Boolean> = mutableStateOf(false)
    val aiSignature: MutableState<AiSignature?> = mutableStateOf(null)
    private val generating = mutableStateOf(false)

    @Composable
    override fun view(onDismiss: (() -> Unit)?, onChange: (Boolean) -> Unit) {
        // Keyed on the check value, so the effect reruns on each toggle. A stored signature skips
        // the block, so generation happens at most once per success.
        LaunchedEffect(check.value) {
            if (check.value && aiSignature.value == null) {
                generating.value = true
                onChange(false)
                // A failure leaves the signature null, so unchecking and checking the box again
                // retries the generation.
                aiSignature.value = runCatching { generateSignature() }.getOrNull()
                generating.value = false
                onChange(true)
            }
        }
        Column(Modifier.fillMaxWidth()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = check.value, onCheckedChange = { check.value = it })
                Text("Save the sender's signature (AI)")
            }
            if (generating.value) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            } else {
                // The signature stays stored after unchecking but is shown only while the box is
                // checked.
                aiSignature.value?.let { signature ->
                    if (check.value) Text(signature.text ?: signature.html.orEmpty())
                }
            }
        }
    }
}
