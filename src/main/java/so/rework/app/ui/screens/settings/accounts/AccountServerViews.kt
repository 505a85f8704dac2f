package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.platform.cypher.toSecureString

@Composable
private fun ServerField(label: String, value: String, password: Boolean = false, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        modifier = Modifier.fillMaxWidth(),
    )
}

/** Incoming and outgoing server of an IMAP account, editable. */
@Composable
fun ImapSettingView(component: AccountServerComponent) {
    val incoming by component.incomingState.collectAsState()
    val outgoing by component.outgoingState.collectAsState()
    val needSaved by component.needSaved.collectAsState()

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Incoming server", style = MaterialTheme.typography.titleSmall)
        ServerField("User name", incoming.loginId.orEmpty()) { component.updateIncomingInfo(incoming.copy(loginId = it)) }
        ServerField("Password", incoming.password.value, password = true) {
            component.updateIncomingInfo(incoming.copy(password = it.toSecureString()))
        }
        ServerField("Server", incoming.serverAddress) { component.updateIncomingInfo(incoming.copy(serverAddress = it.trim())) }
        ServerField("Port", incoming.port.toString()) {
            component.updateIncomingInfo(incoming.copy(port = it.filter(Char::isDigit).take(5).toIntOrNull() ?: 0))
        }
        Text("Outgoing server", style = MaterialTheme.typography.titleSmall)
        ServerField("User name", outgoing.loginId.orEmpty()) { component.updateOutgoingInfo(outgoing.copy(loginId = it)) }
        ServerField("Password", outgoing.password.value, password = true) {
            component.updateOutgoingInfo(outgoing.copy(password = it.toSecureString()))
        }
        ServerField("Server", outgoing.serverAddress) { component.updateOutgoingInfo(outgoing.copy(serverAddress = it.trim())) }
        ServerField("Port", outgoing.port.toString()) {
            component.updateOutgoingInfo(outgoing.copy(port = it.filter(Char::isDigit).take(5).toIntOrNull() ?: 0))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { if (component.validateInfo()) component.saveServerSettings() }, enabled = needSaved) { Text("Save") }
        }
    }
}

/** An account signed in with OAuth: its address and a button to sign in again. */
@Composable
fun OAuthServerSettingView(component: AccountServerComponent, child: ServerSettingConfig) {
    val email by component.accountEmail.collectAsState()
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(email, style = MaterialTheme.typography.titleSmall)
        if (child is ServerSettingConfig.OfficeNextConfig && child.isCompliance) {
            Text("This account is managed by your organisation.", style = MaterialTheme.typography.bodySmall)
        }
        Button(onClick = component::oauthServerSettings) { Text("Sign in again") }
    }
}

/** Puts [text] on the system clipboard. */
@Suppress("DEPRECATION")
internal fun copyTextClipboard(clipboardManager: androidx.compose.ui.platform.ClipboardManager, text: String) {
    clipboardManager.setText(androidx.compose.ui.text.AnnotatedString(text))
}
