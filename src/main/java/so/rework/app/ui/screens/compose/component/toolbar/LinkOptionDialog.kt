/*
 * Collects a link for the editor. The URL field is always shown and the text field only for
 * LinkType.Text, and both start from the defaults. OK passes the trimmed URL and, for a text link,
 * the text, or the trimmed URL when the text is blank; other link types get null text. Cancel and
 * outside dismissal call onConfirm, while OK calls only onAdd.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.ok
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.model.LinkType

/** Asks for a link's address and, for a text link, the text shown for it. */
@Composable
fun LinkOptionDialog(
    defaultDisplayText: String,
    defaultUrl: String,
    defaultLinkType: LinkType,
    onAdd: (String, String?) -> Unit,
    onConfirm: () -> Unit,
) {
    // Keyed to the default value, so a new default discards whatever was typed.
    var url by remember(defaultUrl) { mutableStateOf(defaultUrl) }
    var text by remember(defaultDisplayText) { mutableStateOf(defaultDisplayText) }

    // OK stays disabled while the URL is empty or whitespace. For example, a URL of " a " with
    // blank text gives onAdd("a", "a"); text that is not blank is passed untrimmed.
    AlertDialog(
        onDismissRequest = onConfirm,
        confirmButton = {
            TextButton(
                enabled = url.isNotBlank(),
                onClick = { onAdd(url.trim(), if (defaultLinkType == LinkType.Text) text.ifBlank { url.trim() } else null) },
            ) { Text(stringResource(Res.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onConfirm) { Text(stringResource(Res.string.cancel)) }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only a text link asks for the text to display.
                if (defaultLinkType == LinkType.Text) {
                    OutlinedTextField(value = text, onValueChange = { text = it }, singleLine = true, label = { Text("Text") }, modifier = Modifier.fillMaxWidth())
                }
                OutlinedTextField(value = url, onValueChange = { url = it }, singleLine = true, label = { Text("URL") }, modifier = Modifier.fillMaxWidth())
            }
        },
    )
}
