/*
 * A multi-line feedback field, at least 96 dp tall, for a dialog. Any edit, even clearing the
 * field, reports true through onChange.
 */
package so.rework.app.ui.screens.base.view.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import so.rework.app.ui.model.DialogAdditionalView

class FeedbackDialogView : DialogAdditionalView {
    private val comment = mutableStateOf("")

    /**
     * Trims surrounding whitespace, so an all-blank entry yields an empty string.
     */
    fun getComment(): String = comment.value.trim()

    @Composable
    override fun view(onDismiss: (() -> Unit)?, onChange: (Boolean) -> Unit) {
        OutlinedTextField(
            value = comment.value,
            onValueChange = {
                comment.value = it
                onChange(true)
            },
            modifier = Modifier.fillMaxWidth().heightIn(min = 96.dp),
        )
    }
}
