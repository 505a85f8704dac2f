/*
 * Shows a text-entry dialog for naming a custom label while the caller's flag is true. The typed
 * text goes to the caller's confirm callback, and dismissal goes to its dismiss callback. All
 * visible strings are resolved from resources on each composition.
 */
package so.rework.app.ui.screens.contacts.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.custom_label
import app.rendavan.desktop.desktop.generated.resources.name_
import app.rendavan.desktop.desktop.generated.resources.ok

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.dialogs.OxTextFieldDialog

@Composable
fun CustomFieldDialog(
    showDialog: Boolean,
    onConfirmRequest: (String) -> Unit,
    onDismissRequest: () -> Unit
) {
    // When the flag is false, nothing is composed, so the dialog and its strings leave the
    // composition until the flag turns true again.
    if (showDialog) {
        val cancelString = stringResource(Res.string.cancel)
        val okString = stringResource(Res.string.ok)
        val customLabelString = stringResource(Res.string.custom_label)
        val nameLabelString = stringResource(Res.string.name_)
        // The placeholder reuses the same resource as the field label.
        val placeholderString = stringResource(Res.string.name_)

        // The confirm lambda is remembered, keyed on the caller's callback, so it stays the same
        // instance across recompositions until a different callback is passed.
        OxTextFieldDialog(
            onDismissRequest = onDismissRequest,
            cancelText = cancelString,
            onConfirmRequest = remember(onConfirmRequest) {
                { text -> onConfirmRequest(text) }
            },
            confirmText = okString,
            title = customLabelString,
            text = "",
            label = nameLabelString,
            placeholder = placeholderString
        )
    }
}
