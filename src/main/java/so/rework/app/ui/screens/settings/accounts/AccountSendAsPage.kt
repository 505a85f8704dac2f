// Named ...Page.kt: the Compose compiler names this file's singletons after the file, and the first commit's
// `ComposableSingletons$AccountSendAsViewKt` (AccountSendAsViewSingletons.kt) already holds that name.
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_plus
import app.rendavan.desktop.desktop.generated.resources.more_options
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.edit
import org.jetbrains.compose.resources.stringResource
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.SendMailAs
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.buttons.OxTextButtonWithIcon
import so.rework.app.ui.components.column.OxScrollableColumn
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxExposedDropdownMenuBox
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.screens.base.view.OxErrorDialogView
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView
import so.rework.app.ui.screens.settings.SettingChoiceRow
import so.rework.app.ui.screens.settings.SettingExposedDropdownMenuBox
import so.rework.app.ui.screens.settings.SettingLabeledRow
import so.rework.app.ui.screens.settings.SettingSwitchRow
import so.rework.app.ui.screens.settings.accounts.alias.AddAliasComponent
import so.rework.app.ui.theme.RendaVanTheme

/** The account's send-as page: the addresses mail can be sent from (with the default one), and always Cc/Bcc and reply-to. */
@Composable
fun AccountSendAsView(component: AccountSendAsComponent) {
    // All five values are re-read whenever their flows emit, which redraws the whole page.
    val loading by component.isSendMailAsLoading.collectAsState()
    val showSendAs by component.isShowSendAsMenu.collectAsState()
    val sendMailAsList by component.sendMailAsList.collectAsState()
    val defaultId by component.defaultSendMailAsId.collectAsState()
    val dialog by component.dialog.subscribeAsState()

    OxScrollableColumn(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // The alias list and its add button appear only while isShowSendAs is true. The advanced
        // section below is drawn either way.
        if (showSendAs) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Send mail as", style = RendaVanTheme.typography.dropdownItem)
                // The loading line sits above the list. The list is still drawn while loading,
                // with whatever entries the flow holds at that moment.
                if (loading) Text("Loading…", style = RendaVanTheme.typography.dropdownItem)
                sendMailAsList.forEach { sendMailAs ->
                    AliasItemView(
                        sendMailAs = sendMailAs,
                        defaultSendMailAsId = defaultId,
                        onMakeDefault = component::makeDefaultSendMailAs,
                        onEdit = component::editSendMailAs,
                        onDelete = component::deleteSendMailAs,
                    )
                }
                // Only calls addAlias. Any dialog that follows is drawn from component.dialog
                // after the column.
                OxTextButtonWithIcon(text = "Add another address", painter = painterResource(Res.drawable.ic_plus), onClick = { component.addAlias() })
            }
        }
        AdvancedView(component)
    }

    // The alias dialog appears only while the slot has a child. The progress, error and
    // user-action dialogs are drawn after it, outside the scrolling column.
    dialog.child?.instance?.let { AddAliasView(it) }
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    UserActionDialogView(component)
}

/**
 * Draws one alias row: a title, the address underneath, a Default tag, and an overflow button that
 * opens a per-row menu.
 */
@Composable
private fun AliasItemView(
    sendMailAs: SendMailAs,
    defaultSendMailAsId: Long,
    onMakeDefault: (SendMailAs) -> Unit,
    onEdit: (SendMailAs) -> Unit,
    onDelete: (SendMailAs) -> Unit,
) {
    // Menu open state is remembered by the row's position in the forEach, not by its alias,
    // because no key is given.
    val expanded = remember { mutableStateOf(false) }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            // A blank name falls back to the address. For example, a name of "  " shows the email
            // address as the title.
            Text(sendMailAs.name.ifBlank { sendMailAs.emailAddress }, style = RendaVanTheme.typography.dropdownItem)
            Text(sendMailAs.emailAddress, style = MaterialTheme.typography.bodySmall)
        }
        // Only the row whose id equals defaultSendMailAsId gets the tag.
        if (defaultSendMailAsId == sendMailAs.id) {
            Text("Default", style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(horizontal = 8.dp))
        }
        Box {
            // Tapping the button only sets expanded to true. The menu reads that same state to
            // open.
            OxIconButton(onClick = { expanded.value = true }, word = stringResource(Res.string.more_options), icon = ComposableSingletonsAccountSendAsViewKtClosure)
            // The menu content receives the default id, the alias, the expanded state and the
            // three callbacks. Tapping outside the menu sets expanded back to false.
            OxDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
                content = AccountSendAsViewAliasItemViewClosure1x2x3(defaultSendMailAsId, sendMailAs, onMakeDefault, expanded, onEdit, onDelete),
            )
        }
    }
}

/**
 * Draws the always Cc, always Bcc and reply-to settings.
 */
@Composable
private fun AdvancedView(component: AccountSendAsComponent) {
    // Kept as a State object instead of a delegated value, so the menu content builders get the
    // State itself rather than a copied list.
    val sendMailAsList = component.sendMailAsList.collectAsState()
    val alwaysCc by component.alwaysCc.collectAsState()
    val alwaysBcc by component.alwaysBcc.collectAsState()
    val replyTo by component.replyTo.collectAsState()
    // Switches the reply-to row between plain text and an edit field with OK and Cancel buttons.
    val editReplyTo = remember { mutableStateOf(false) }
    // Because replyTo is the remember key, each new replyTo from the flow resets the input to that
    // value, and any unsaved typing is lost.
    val replyToInput = remember(replyTo) { mutableStateOf(replyTo) }
    val replyToFocus = remember { FocusRequester() }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SettingLabeledRow("Always Cc") {
            // Addresses are joined with a comma and space. Two addresses show as "a, b", and an
            // empty list shows None. The options come from a content builder given the alias list
            // state and the component.
            SettingExposedDropdownMenuBox(
                initValue = alwaysCc.joinToString(", ") { it.toString() }.ifEmpty { "None" },
                menus = AccountSendAsViewAdvancedViewClosure1x2(sendMailAsList, component),
            )
        }
        // Works the same way as Always Cc, but over alwaysBcc with its own content builder.
        SettingLabeledRow("Always Bcc") {
            SettingExposedDropdownMenuBox(
                initValue = alwaysBcc.joinToString(", ") { it.toString() }.ifEmpty { "None" },
                menus = AccountSendAsViewAdvancedViewClosure1x4(sendMailAsList, component),
            )
        }
        SettingLabeledRow("Reply-to address") {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                if (editReplyTo.value) {
                    // The field's value is the local input, not the flow, so typing never reaches
                    // the component until OK is tapped.
                    OutlinedTextField(
                        value = replyToInput.value,
                        onValueChange = { replyToInput.value = it },
                        singleLine = true,
                        textStyle = RendaVanTheme.typography.dropdownItem,
                        modifier = Modifier.weight(1f).focusRequester(replyToFocus),
                    )
                    // Unit never changes, so the effect runs once each time the edit field enters
                    // composition, with the field's FocusRequester. Leaving edit mode removes the
                    // effect, and it runs again on the next edit.
                    LaunchedEffect(Unit, AccountSendAsViewAdvancedViewClosure1x5x5x1(replyToFocus))
                    OxIconButton(
                        onClick = {
                            component.updateReplyTo(replyToInput.value.trim())
                            editReplyTo.value = false
                        },
                        word = stringResource(Res.string.ok),
                        icon = `ComposableSingletons$AccountSendAsViewKt`.lambda_5,
                    )
                    // Cancel puts the input back to the current replyTo and leaves edit mode
                    // without calling the component.
                    OxIconButton(
                        onClick = {
                            replyToInput.value = replyTo
                            editReplyTo.value = false
                        },
                        word = stringResource(Res.string.cancel),
                        icon = `ComposableSingletons$AccountSendAsViewKt`.lambda_4,
                    )
                } else {
                    // Shows replyTo as it is; an empty value shows an empty text next to the edit
                    // button.
                    Text(replyTo, style = RendaVanTheme.typography.dropdownItem, modifier = Modifier.weight(1f))
                    OxIconButton(onClick = { editReplyTo.value = true }, word = stringResource(Res.string.edit), icon = `ComposableSingletons$AccountSendAsViewKt`.lambda_6)
                }
            }
        }
    }
}

/**
 * Draws the alias dialog from an AddAliasComponent. Every field reads a flow and reports each
 * change through that field's update method. Tapping outside the dialog and tapping Cancel both
 * call onDismissClicked.
 */
@Composable
fun AddAliasView(component: AddAliasComponent) {
    val isExternal by component.isExternal.collectAsState()
    val isEdit by component.isEdit.collectAsState()
    val name by component.name.collectAsState()
    val domain by component.domain.collectAsState()
    val emailAddress by component.emailAddress.collectAsState()
    val password by component.password.collectAsState()
    val serverAddress by component.serverAddress.collectAsState()
    val port by component.port.collectAsState()
    val securityType by component.securityType.collectAsState()
    val replyTo by component.replyTo.collectAsState()
    val isEnabled by component.isEnabled.collectAsState()
    val isErrorAlert by component.isErrorAlert.collectAsState()

    // The title depends on isEdit.
    AlertDialog(
        onDismissRequest = { component.onDismissClicked() },
        title = { Text(if (isEdit) "Edit address" else "Add another address") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The mail-server switch is shown only when adding. When editing, isExternal keeps
                // whatever value the component gives it.
                if (!isEdit) {
                    SettingSwitchRow("Another mail server", isExternal) { component.changeExternalInput() }
                }
                OutlinedTextField(value = name, onValueChange = component::updateName, label = { Text("Name") }, singleLine = true)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = emailAddress,
                        onValueChange = component::updateEmailAddress,
                        label = { Text("Email address") },
                        singleLine = true,
                        modifier = Modifier.weight(1f),
                    )
                    // The domain follows the address field only for an alias on the same server,
                    // and only when the domain is not empty.
                    if (!isExternal && domain.isNotEmpty()) Text(domain, modifier = Modifier.padding(start = 4.dp))
                }
                // Password, SMTP server, port, security and reply-to appear only for an alias on
                // another mail server.
                if (isExternal) {
                    OutlinedTextField(
                        value = password,
                        onValueChange = component::updatePassword,
                        label = { Text("Password") },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                    )
                    OutlinedTextField(value = serverAddress, onValueChange = component::updateServerAddress, label = { Text("SMTP server") }, singleLine = true)
                    // Input that does not parse as an Int leaves the port unchanged, and that
                    // includes an empty field. For example, "465" is sent as 465, while "46a" or
                    // "" sends nothing.
                    OutlinedTextField(
                        value = port.toString(),
                        onValueChange = { text -> text.toIntOrNull()?.let(component::updatePort) },
                        label = { Text("Port") },
                        singleLine = true,
                    )
                    // Offers every SecurityType entry, with the current one selected.
                    SettingChoiceRow("Security", SecurityType.entries, securityType, onSelect = component::updateSecurityType)
                    // A null reply-to shows as an empty field.
                    OutlinedTextField(value = replyTo.orEmpty(), onValueChange = component::updateReplyTo, label = { Text("Reply-to") }, singleLine = true)
                }
                // The error line appears while isErrorAlert is true. Whether it goes away is up to
                // the component.
                if (isErrorAlert) {
                    Text("The address could not be saved.", color = MaterialTheme.colorScheme.error)
                }
            }
        },
        confirmButton = { TextButton(enabled = isEnabled, onClick = { component.saveAlias() }) { Text("Save") } },
        dismissButton = { TextButton(onClick = { component.onDismissClicked() }) { Text("Cancel") } },
    )
}
