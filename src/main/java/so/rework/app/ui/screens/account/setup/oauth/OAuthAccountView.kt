/*
 * Picks one of three setup pages from the OAuth component's state: a spinner while sign-in runs, a
 * failure page with only Back, or the signed-in person with Next. The page is re-chosen whenever
 * uiState emits.
 */
package so.rework.app.ui.screens.account.setup.oauth

import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.screens.account.setup.SetupDialogs
import so.rework.app.ui.screens.account.setup.SetupPage

@Composable
fun OAuthAccountView(component: OAuthAccountComponent) {
    SetupDialogs(component, component)
    val state by component.uiState.collectAsState()

    // Bound to ui so the Success branch can read its serverType, person and device fields through
    // smart cast.
    when (val ui = state) {
        OAuthAccountComponent.UiState.Loading -> SetupPage(
            title = "Signing in",
            summary = "Complete the sign-in in the window that opened.",
            buttons = { TextButton(onClick = component.onBack) { Text("Back") } },
        ) {
            CircularProgressIndicator()
        }

        // The failure page has no body and no retry; Back is the only way out.
        OAuthAccountComponent.UiState.Error -> SetupPage(
            title = "Sign-in failed",
            summary = "The account could not be signed in.",
            buttons = { TextButton(onClick = component.onBack) { Text("Back") } },
        ) {}

        is OAuthAccountComponent.UiState.Success -> SetupPage(
            title = stringResource(ui.serverType.iconName),
            summary = null,
            buttons = {
                TextButton(onClick = component.onBack) { Text("Back") }
                Button(onClick = component::onNext) { Text("Next") }
            },
        ) {
            // Name, address and device details come straight from the Success state, unformatted
            // beyond the device label.
            Text(ui.person.displayName, style = MaterialTheme.typography.titleMedium)
            Text(ui.person.emailAddress, style = MaterialTheme.typography.bodyMedium)
            Text("Device: ${ui.deviceType} (${ui.deviceId})", style = MaterialTheme.typography.bodySmall)
        }
    }
}
