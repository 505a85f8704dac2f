/*
 * Asks for a single line of text in an alert dialog, keeps the draft in local state and hands the
 * trimmed result to the caller on confirm; the cancel button and outside dismissal both go to
 * onDismissRequest.
 */
package so.rework.app.ui.components.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Asks for one line of text, starting from [text], with [content] below the field; confirming hands the entered text
 * to [onConfirmRequest].
 */
@Composable
fun OxTextFieldDialog(
    title: String,
    text: String,
    confirmText: String,
    cancelText: String,
    onConfirmRequest: (String) -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    content: @Composable () -> Unit = {},
) {
    // Remembered without a key, so the draft is seeded from text only once; a later change of text
    // is ignored while the dialog stays composed.
    var value by remember { mutableStateOf(text) }
    // Confirm is disabled while the draft is blank and sends the draft trimmed, so "  Home "
    // arrives as "Home" and "   " cannot be confirmed.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        containerColor = RendaVanTheme.colorScheme.dropdownMenuBackground,
        title = { Text(title) },
        text = {
            Column {
                OutlinedTextField(
                    value = value,
                    onValueChange = { value = it },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    label = label?.let { { Text(it) } },
                    placeholder = placeholder?.let { { Text(it) } },
                )
                // Caller content sits under the field in the same column and has no access to the
                // draft.
                content()
            }
        },
        confirmButton = {
            OxPrimaryButton(
                onClick = { onConfirmRequest(value.trim()) },
                text = confirmText,
                enabled = value.isNotBlank(),
            )
        },
        dismissButton = {
            OxTextButton(onClick = onDismissRequest, text = cancelText)
        },
    )
}
