/*
 * Draws the account's advanced page from an AccountAdvancedComponent and sends every click back to
 * it. The address list and the keep switch show only while forwarding is on. The address dialog is
 * opened by the component through its dialog slot, and it reports the entered address to
 * createForwardingAddress or updateForwardingAddress, depending on the config. Progress, error and
 * user action dialogs are drawn on top of the page.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_plus
import app.rendavan.desktop.desktop.generated.resources.more_options
import org.jetbrains.compose.resources.stringResource
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTertiaryButton
import so.rework.app.ui.components.buttons.OxTextButtonWithIcon
import so.rework.app.ui.components.column.OxScrollableColumn
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.screens.base.view.OxErrorDialogView
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView
import so.rework.app.ui.screens.settings.SettingSwitchRow
import so.rework.app.ui.theme.RendaVanTheme

/** The account's advanced page: server rules, managed senders and forwarding. */
@Composable
fun AccountAdvancedView(component: AccountAdvancedComponent) {
    val enabledForwarding by component.enabledForwarding.collectAsState()
    val addresses by component.forwardingAddressList.collectAsState()
    val keep by component.forwardingKeep.collectAsState()
    val showSave by component.showSaveButton.collectAsState()
    // The dialog slot's child decides whether the address dialog is shown and in which mode.
    val dialog by component.dialog.subscribeAsState()

    OxScrollableColumn(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OxTertiaryButton(onClick = { component.showServerRulePicker() }, text = "Server rules")
            OxTertiaryButton(onClick = { component.showManageSenders() }, text = "Manage senders")
        }
        SettingSwitchRow("Forwarding", enabledForwarding, component::updateForwardingEnable)
        // Turning forwarding off only hides the addresses and the keep switch here; this view does
        // not clear the list.
        if (enabledForwarding) {
            addresses.forEach { address ->
                ForwardingEmailItemView(address, component::editForwardEmail, component::deleteForwardEmail)
            }
            OxTextButtonWithIcon(text = "Add forwarding address", painter = painterResource(Res.drawable.ic_plus), onClick = { component.addForwardEmail() })
            SettingSwitchRow("Keep a copy", keep, component::updateForwardingKeep)
        }
        // The component decides through showSaveButton when saving is offered.
        if (showSave) {
            OxPrimaryButton(onClick = { component.saveForwardingSettings() }, text = "Save")
        }
    }

    // A Create config starts with an empty field; an Update config starts with its email.
    dialog.child?.instance?.let { config ->
        val origin = (config as? ForwardingConfig.Update)?.email.orEmpty()
        // Keyed on config, so opening the dialog for another address resets the field instead of
        // keeping earlier typing.
        var address by remember(config) { mutableStateOf(origin) }
        // OK stays disabled for blank input and sends the address trimmed, so a value with spaces
        // around it is passed without them. Update also passes its original email, so the
        // component knows which entry changed.
        AlertDialog(
            onDismissRequest = { component.closeForwardInputDialog() },
            title = { Text("Forwarding address") },
            text = { OutlinedTextField(value = address, onValueChange = { address = it }, singleLine = true) },
            confirmButton = {
                TextButton(
                    enabled = address.isNotBlank(),
                    onClick = {
                        when (config) {
                            ForwardingConfig.Create -> component.createForwardingAddress(address.trim())
                            is ForwardingConfig.Update -> component.updateForwardingAddress(config.email, address.trim())
                        }
                    },
                ) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { component.closeForwardInputDialog() }) { Text("Cancel") } },
        )
    }
    // Drawn after the page so that these dialogs appear over it.
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    UserActionDialogView(component)
}

/**
 * An address row: the email on the left, and on the right a more options button that opens a menu
 * for that address.
 */
@Composable
private fun ForwardingEmailItemView(email: String, onEdit: (String) -> Unit, onDelete: (String) -> Unit) {
    // Each row remembers its own menu state.
    val expanded = remember { mutableStateOf(false) }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(email, style = RendaVanTheme.typography.dropdownItem, modifier = Modifier.weight(1f))
        Box {
            OxIconButton(onClick = { expanded.value = true }, word = stringResource(Res.string.more_options), icon = ComposableSingletonsAccountSendAsViewKtClosure)
            // The menu content is AccountAdvancedViewForwardingEmailItemViewClosure1x2x3, built
            // from both callbacks, this email and the expanded state.
            OxDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
                content = AccountAdvancedViewForwardingEmailItemViewClosure1x2x3(onEdit, email, onDelete, expanded),
            )
        }
    }
}
