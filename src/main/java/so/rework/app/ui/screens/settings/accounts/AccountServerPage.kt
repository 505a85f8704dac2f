// Named ...Page.kt: the Compose compiler names this file's singletons after the file, and the first commit's
// `ComposableSingletons$AccountServerViewKt` (AccountServerViewSingletons.kt) already holds that name.
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.copy
import org.jetbrains.compose.resources.stringResource
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.platform.cypher.toSecureString
import kotlinx.coroutines.launch
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTertiaryButton
import so.rework.app.ui.components.column.OxScrollableColumn
import so.rework.app.ui.screens.base.view.OxErrorDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView
import so.rework.app.ui.screens.settings.SettingLabeledRow
import so.rework.app.ui.theme.RendaVanTheme

/** The account's server page: the server settings the account's kind has, and removing the account. */
@Composable
fun AccountServerView(component: AccountServerComponent) {
    // The active child of the stack decides which settings view fills the page.
    val stack by component.childStack.subscribeAsState()

    OxScrollableColumn(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Children draws only the active child. Its column content is built from the child's
        // instance and the component.
        Children(stack = stack) { child ->
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                content = AccountServerViewAccountServerViewClosure3x1x1(child.instance, component),
            )
        }
        // The remove button stays below whichever child is active.
        OxTertiaryButton(onClick = { component.onRemoveAccount() }, text = "Remove account")
    }
    // Both dialogs are drawn outside the scrolling column.
    UserProgressDialogView(component)
    OxErrorDialogView(component)
}

/** Incoming (IMAP) and outgoing (SMTP) server of an IMAP account, saved when both are complete. */
@Composable
fun ImapSettingView(component: AccountServerComponent) {
    // Draws the IMAP setup. Each field edit goes to the component, and needSaved controls whether
    // Save is enabled.
    val needSaved by component.needSaved.collectAsState()

    Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
        IncomingServerView(component)
        OutgoingServerView(component)
        // Save runs validateInfo first and calls saveServerSettings only when it returns true. A
        // failed check saves nothing.
        OxPrimaryButton(
            onClick = { if (component.validateInfo()) component.saveServerSettings() },
            text = "Save",
            enabled = needSaved,
        )
    }
}

/**
 * Draws the incoming-server fields. Each edit sends a copy of the current info with one field
 * changed, taken from the value read on the last redraw.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun IncomingServerView(component: AccountServerComponent) {
    val info by component.incomingState.collectAsState()
    // Holds whether the security-type menu is open. It is handed to the menu content together with
    // info and the component.
    val securityTypeOpen = remember { mutableStateOf(false) }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Incoming server (IMAP)", style = RendaVanTheme.typography.dropdownItem)
        ServerField("User name", info.loginId.orEmpty()) { component.updateIncomingInfo(info.copy(loginId = it)) }
        // The field shows the plain value of the stored password. Each edit is turned back into a
        // secure string before it is sent.
        ServerField("Password", info.password.value, password = true) {
            component.updateIncomingInfo(info.copy(password = it.toSecureString()))
        }
        // The server address is trimmed on each keystroke, so leading and trailing spaces never
        // reach the component.
        ServerField("Server", info.serverAddress) { component.updateIncomingInfo(info.copy(serverAddress = it.trim())) }
        // Goes through toPort. "99a3" becomes 993, "123456" becomes 12345, and "" becomes -1,
        // which ServerField then shows as an empty field.
        ServerField("Port", info.port.toString()) { component.updateIncomingInfo(info.copy(port = it.toPort())) }
        SettingLabeledRow("Security type") {
            ExposedDropdownMenuBox(
                expanded = securityTypeOpen.value,
                onExpandedChange = { securityTypeOpen.value = it },
                content = AccountServerViewIncomingServerViewClosure1x4x3(info, securityTypeOpen, component),
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Unchecking this reveals the manual prefix field below. Checking it hides the field
            // but keeps the stored imapPrefix.
            Checkbox(checked = info.autoImapPrefix, onCheckedChange = { component.updateIncomingInfo(info.copy(autoImapPrefix = it)) })
            Text("Detect the IMAP path prefix", style = RendaVanTheme.typography.dropdownItem)
        }
        if (!info.autoImapPrefix) {
            ServerField("IMAP path prefix", info.imapPrefix) { component.updateIncomingInfo(info.copy(imapPrefix = it.trim())) }
        }
    }
}

/**
 * Draws the outgoing-server fields. They follow the same copy-on-edit pattern as the incoming
 * fields but use outgoingState and updateOutgoingInfo, and there is no prefix setting.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OutgoingServerView(component: AccountServerComponent) {
    val info by component.outgoingState.collectAsState()
    val securityTypeOpen = remember { mutableStateOf(false) }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Outgoing server (SMTP)", style = RendaVanTheme.typography.dropdownItem)
        ServerField("User name", info.loginId.orEmpty()) { component.updateOutgoingInfo(info.copy(loginId = it)) }
        ServerField("Password", info.password.value, password = true) {
            component.updateOutgoingInfo(info.copy(password = it.toSecureString()))
        }
        ServerField("Server", info.serverAddress) { component.updateOutgoingInfo(info.copy(serverAddress = it.trim())) }
        ServerField("Port", info.port.toString()) { component.updateOutgoingInfo(info.copy(port = it.toPort())) }
        SettingLabeledRow("Security type") {
            ExposedDropdownMenuBox(
                expanded = securityTypeOpen.value,
                onExpandedChange = { securityTypeOpen.value = it },
                content = AccountServerViewOutgoingServerViewClosure1x4x3(info, securityTypeOpen, component),
            )
        }
    }
}

/** A port typed in: its digits (at most five); none is -1, which the component does not save. */
private fun String.toPort(): Int = filter(Char::isDigit).take(5).toIntOrNull() ?: -1

/**
 * Draws one labelled single-line text field. Password fields are masked.
 */
@Composable
private fun ServerField(label: String, value: String, password: Boolean = false, onValueChange: (String) -> Unit) {
    SettingLabeledRow(label) {
        // The port check matches the label text exactly, so the -1 value shows as an empty field
        // only in fields labelled Port.
        OutlinedTextField(
            value = if (label == "Port" && value == "-1") "" else value,
            onValueChange = onValueChange,
            singleLine = true,
            textStyle = RendaVanTheme.typography.dropdownItem,
            visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * An account signed in through its provider (RendaVan / OfficeNEXT, Google Workspace): its address and signing in again;
 * an OfficeNEXT account that is not under compliance can also make an app password, copy it and save it.
 */
@Composable
fun OAuthServerSettingView(component: AccountServerComponent, child: ServerSettingConfig) {
    // Draws the settings for an account that signs in through its provider.
    val email by component.accountEmail.collectAsState()
    // Kept as a State object instead of a delegated value, so the copy coroutine gets the State
    // itself rather than a copied string.
    val password = component.generatePassword.collectAsState()
    val doGenerate by component.doGenerate.collectAsState()
    val clipboardManager = LocalClipboardManager.current
    val scope = rememberCoroutineScope()

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SettingLabeledRow("Email address") { Text(email, style = RendaVanTheme.typography.dropdownItem) }
        OxTertiaryButton(onClick = { component.oauthServerSettings() }, text = "Sign in again")
        // The app password section appears only for an OfficeNextConfig whose isCompliance is
        // false. Every other config shows just the address and the sign-in button.
        if (child is ServerSettingConfig.OfficeNextConfig && !child.isCompliance) {
            SettingLabeledRow("App password") {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(password.value, style = RendaVanTheme.typography.dropdownItem, modifier = Modifier.weight(1f))
                    // The copy button appears only once there is a password to copy.
                    if (password.value.isNotEmpty()) {
                        // The copy runs in a coroutine from the remembered scope, with the
                        // clipboard manager and the password state.
                        OxIconButton(
                            onClick = { scope.launch(block = AccountServerViewOAuthServerSettingViewClosure1x2x1x2x1x2x1(clipboardManager, password)) },
                            word = stringResource(Res.string.copy),
                            icon = `ComposableSingletons$AccountServerViewKt`.lambda_1,
                        )
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OxTertiaryButton(onClick = { component.generatorPassword() }, text = "Generate")
                // Save is enabled only while doGenerate is true. Generate itself is always
                // enabled.
                OxPrimaryButton(onClick = { component.saveAppPassword() }, text = "Save", enabled = doGenerate)
                OxTertiaryButton(onClick = { component.openOfficeNEXTSafebox() }, text = "Open Safebox")
            }
        }
    }
}

/** Puts [text] on the system clipboard. */
@Suppress("DEPRECATION")
internal fun copyTextClipboard(clipboardManager: androidx.compose.ui.platform.ClipboardManager, text: String) {
    // setText takes an AnnotatedString, so the plain text is wrapped in one first.
    clipboardManager.setText(androidx.compose.ui.text.AnnotatedString(text))
}
