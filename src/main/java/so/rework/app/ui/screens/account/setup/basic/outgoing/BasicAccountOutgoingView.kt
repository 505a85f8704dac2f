/*
 * Renders the outgoing-server form from the component's uiState. Each control builds a copy of the
 * current state with one field changed and passes it to updateState, so the component alone
 * decides whether Next is enabled.
 */
package so.rework.app.ui.screens.account.setup.basic.outgoing

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.screens.account.setup.SetupChoiceField
import so.rework.app.ui.screens.account.setup.SetupDialogs
import so.rework.app.ui.screens.account.setup.SetupPage
import so.rework.app.ui.screens.account.setup.SetupTextField

@Composable
fun BasicAccountOutgoingView(component: BasicAccountOutgoingComponent) {
    SetupDialogs(component, component)
    val state by component.uiState.collectAsState()
    val continueEnable by component.continueEnable.collectAsState()

    SetupPage(
        title = "Outgoing server",
        summary = state.protocolType.uppercase(),
        buttons = {
            TextButton(onClick = component.onBack) { Text("Back") }
            Button(onClick = component::onNext, enabled = continueEnable) { Text("Next") }
        },
    ) {
        // The server name is trimmed on every keystroke, so leading or trailing spaces never enter
        // the state.
        SetupTextField("Server", state.serverAddress, { component.updateState(state.copy(serverAddress = it.trim())) })
        // Choosing a security type also replaces the port with that type's SMTP default,
        // discarding any port typed before.
        SetupChoiceField(
            label = "Security type",
            selected = state.securityType,
            options = SecurityType.entries,
            text = { it.value },
            onSelected = { component.updateState(state.copy(securityType = it, port = it.toSmtpPort())) },
        )
        // Non-digits are dropped and at most five digits kept; unparsable or empty text becomes 0,
        // which displays as an empty field. Example: "58a7" becomes 587, while "99999" is kept but
        // fails the 1..65535 check.
        SetupTextField(
            "Port",
            if (state.port > 0) state.port.toString() else "",
            { text -> component.updateState(state.copy(port = text.filter(Char::isDigit).take(5).toIntOrNull() ?: 0)) },
            number = true,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(
                checked = state.requireSignIn,
                onCheckedChange = { component.updateState(state.copy(requireSignIn = it)) },
            )
            Text("Require sign-in")
        }
        // The credential fields are hidden, not cleared, when sign-in is off, so their values stay
        // in the state.
        if (state.requireSignIn) {
            SetupTextField("User name", state.loginId, { component.updateState(state.copy(loginId = it)) })
            SetupTextField("Password", state.password, { component.updateState(state.copy(password = it)) }, password = true)
        }
    }
}
