/*
 * Shows a delete confirmation dialog whose title comes from the caller's string resource, passing
 * the confirm and dismiss callbacks straight through to the shared alert dialog.
 */
package so.rework.app.ui.screens.contacts.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.dialogs.OxAlertDialog

@Composable
fun ShowDeleteDialog(
    titleStringResource: StringResource,
    onConfirmRequest: () -> Unit,
    onDismissRequest: () -> Unit
) {
    val cancelString = stringResource(Res.string.cancel)
    // Despite its name, this holds the resolved title text, not an OK button label.
    val okString = stringResource(titleStringResource)

    // No message is passed, so the title carries the whole question; reject maps to dismiss and
    // accept maps to confirm.
    OxAlertDialog(
        modifier = Modifier,
        onReject = onDismissRequest,
        onAccept = onConfirmRequest,
        message = null,
        title = okString,
    )
}
