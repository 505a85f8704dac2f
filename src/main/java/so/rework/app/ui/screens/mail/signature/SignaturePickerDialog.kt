/*
 * Draws the picker as a fixed-size dialog: the account's address, a scrolling list of signature
 * rows, and New and OK buttons. The list follows `component.signatures`, and the confirmation
 * dialogs follow the component's dialog slot. Each confirmation holds its edits in local state
 * keyed on the menu config and passes them to the component only on confirm. Row actions, creation
 * and closing all go through the component.
 */
package so.rework.app.ui.screens.mail.signature

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.new
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.desktop.generated.resources.rename
import app.rendavan.desktop.desktop.generated.resources.replies_and_forwards
import app.rendavan.desktop.desktop.generated.resources.set_as_default
import app.rendavan.desktop.desktop.generated.resources.signature_name
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.components.dialogs.OxBasicAlertDialog
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.mail.signature.DefaultSignaturePickerComponent.SignatureMenuConfig
import so.rework.app.ui.theme.RendaVanTheme

/** The account's signatures, each with its menu (default, edit, rename, duplicate, delete, refresh), and a new one. */
@Composable
fun SignaturePickerDialog(component: SignaturePickerComponent) {
    // Both are observed, so a new signature list or a new slot child recomposes the dialog.
    val signatures by component.signatures.collectAsState()
    val dialog by component.dialog.subscribeAsState()

    // A click outside does not close the picker. Other dismiss requests and the OK button both go
    // to `onDismissClicked`.
    Dialog(
        onDismissRequest = component::onDismissClicked,
        properties = DialogProperties(dismissOnClickOutside = false),
    ) {
        Surface(
            modifier = Modifier.size(width = 520.dp, height = 480.dp),
            shape = RoundedCornerShape(12.dp),
            color = RendaVanTheme.colorScheme.dropdownMenuBackground,
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(component.getAccountEmail(), style = RendaVanTheme.typography.titleMedium)
                // `weight(1f)` gives the list whatever the 480 dp surface leaves after the title
                // and the 48 dp button row; longer lists scroll inside it.
                LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth().padding(vertical = 8.dp)) {
                    // Rows are keyed by signature id, so they keep their remembered state when the
                    // list changes order. LazyColumn rejects duplicate keys, so ids must be unique
                    // within the list.
                    items(signatures, key = { it.id }) {
                        // Each row comes from this closure, given the signature and the component.
                        with(SignaturePickerDialogSignaturePickerDialogClosure3x1x1x1x1x2(it, component)) { invoke() }
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.End),
                ) {
                    OxTextButton(onClick = component::onCreateSignature, text = stringResource(Res.string.new))
                    OxPrimaryButton(onClick = component::onDismissClicked, text = stringResource(Res.string.ok))
                }
            }
        }
    }

    // The confirmation is composed after the picker dialog and chosen by the slot's current child.
    // With no child, nothing extra is shown.
    when (val menu = dialog.child?.instance) {
        is SignatureMenuConfig.DeleteMenu -> OxBasicAlertDialog(
            confirmText = stringResource(Res.string.delete),
            onConfirm = { component.onDeleteSignature(menu.signatureItem.id) },
            cancelText = stringResource(Res.string.cancel),
            onCancel = component::dismissDialog,
            onDismissRequest = component::dismissDialog,
        ) {
            Text("${stringResource(Res.string.delete)}: ${menu.signatureItem.displayName}")
        }

        is SignatureMenuConfig.RenameMenu -> {
            // Keyed on `menu`, the title starts again from the current display name whenever a new
            // rename config arrives. Whatever the field holds is sent on confirm, even an empty
            // string.
            var title by remember(menu) { mutableStateOf(menu.signatureItem.displayName) }
            OxBasicAlertDialog(
                confirmText = stringResource(Res.string.rename),
                onConfirm = { component.onRenameSignature(menu.signatureItem.id, title) },
                cancelText = stringResource(Res.string.cancel),
                onCancel = component::dismissDialog,
                onDismissRequest = component::dismissDialog,
            ) {
                OutlinedTextField(value = title, onValueChange = { title = it }, singleLine = true, label = { Text(stringResource(Res.string.signature_name)) })
            }
        }

        is SignatureMenuConfig.SetAsDefaultMenu -> {
            // Both boxes start checked each time a new set-as-default config appears.
            // `onSetAsDefault` receives them exactly as left, including both unchecked.
            var newMessages by remember(menu) { mutableStateOf(true) }
            var repliesForwards by remember(menu) { mutableStateOf(true) }
            OxBasicAlertDialog(
                confirmText = stringResource(Res.string.ok),
                onConfirm = { component.onSetAsDefault(menu.signatureItem, newMessages, repliesForwards) },
                cancelText = stringResource(Res.string.cancel),
                onCancel = component::dismissDialog,
                onDismissRequest = component::dismissDialog,
            ) {
                Column {
                    Text(stringResource(Res.string.set_as_default))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = newMessages, onCheckedChange = { newMessages = it })
                        Text("New messages")
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = repliesForwards, onCheckedChange = { repliesForwards = it })
                        Text(stringResource(Res.string.replies_and_forwards))
                    }
                }
            }
        }

        null -> Unit
    }
    (component as? UserActionDialogComponent)?.let { UserActionDialogView(it) }
}
