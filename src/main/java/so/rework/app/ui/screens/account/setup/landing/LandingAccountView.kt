/*
 * Shows the first setup page: an email field, an optional app-config choice and buttons for
 * reporting a problem, help, SSO, manual setup and continuing. The email text and the chosen
 * config live in this composable. Whether the buttons are enabled, and which configs and SSO
 * exist, come from the component's flows. Every keystroke is passed to checkEmailField, and the
 * final text goes out through onManual or onNext.
 */
package so.rework.app.ui.screens.account.setup.landing

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.ninefolders.hd3.domain.restriction.AppConfigId
import kotlinx.coroutines.launch
import so.rework.app.data.manager.AppError
import so.rework.app.ui.screens.account.setup.SetupDialogs
import so.rework.app.ui.screens.account.setup.SetupPage
import so.rework.app.ui.screens.account.setup.SetupTextField

@Composable
fun LandingAccountView(component: LandingAccountComponent) {
    SetupDialogs(component, component)
    // Tied to this composition, so a running report job is cancelled when the page leaves the
    // screen.
    val scope = rememberCoroutineScope()
    val continueEnable by component.continueEnable.collectAsState()
    val ssoVisible by component.ssoVisible.collectAsState()
    val appConfigIdsState = component.appConfigIds.collectAsState()
    // The selected app config; null until the list has an entry.
    val appConfigIdState = remember { mutableStateOf<AppConfigId?>(null) }
    val dropdownExpandedState = remember { mutableStateOf(false) }
    val helpErrorState = remember { mutableStateOf<AppError?>(null) }
    var emailAddress by remember { mutableStateOf("") }

    // Re-runs whenever the offered list changes and keeps the selection valid. Example: with [A,
    // B] and nothing chosen it picks A; if the list becomes [B] while A is chosen it picks B; an
    // empty list sets null.
    LaunchedEffect(appConfigIdsState.value) {
        if (appConfigIdState.value !in appConfigIdsState.value) {
            appConfigIdState.value = appConfigIdsState.value.firstOrNull()
        }
    }

    // The report job receives this state, and the dialog shows while it holds an error; both
    // dismissing and OK clear it.
    helpErrorState.value?.let { error ->
        AlertDialog(
            onDismissRequest = { helpErrorState.value = null },
            confirmButton = { TextButton(onClick = { helpErrorState.value = null }) { Text("OK") } },
            text = { Text(error.message.toValue()) },
        )
    }

    SetupPage(
        title = "Add your account",
        summary = "Enter your email address to get started.",
        buttons = {
            TextButton(onClick = { scope.launch(block = LandingAccountViewLandingAccountViewClosure4x1(component, helpErrorState)) }) {
                Text("Report a problem")
            }
            TextButton(onClick = component.onMoreInformation) { Text("Help") }
            if (ssoVisible) {
                TextButton(onClick = component::onSso) { Text("Sign in with SSO") }
            }
            TextButton(onClick = { component.onManual(emailAddress.trim()) }, enabled = continueEnable) { Text("Manual setup") }
            Button(onClick = { component.onNext(emailAddress, appConfigIdState.value) }, enabled = continueEnable) {
                Text("Continue")
            }
        },
    ) {
        SetupTextField("Email address", emailAddress, {
            emailAddress = it
            component.checkEmailField(it)
        })
        // The picker appears only when configs exist; the button opens the menu and dismissing
        // closes it, with both contents reading the shared selection and expanded states.
        if (appConfigIdsState.value.isNotEmpty()) {
            Box(modifier = Modifier.fillMaxWidth()) {
                OutlinedButton(
                    onClick = { dropdownExpandedState.value = true },
                    modifier = Modifier.fillMaxWidth(),
                    content = LandingAccountViewLandingAccountViewClosure7x1x2x1x3x7x2(appConfigIdState, dropdownExpandedState),
                )
                DropdownMenu(
                    expanded = dropdownExpandedState.value,
                    onDismissRequest = { dropdownExpandedState.value = false },
                    content = LandingAccountViewLandingAccountViewClosure7x1x2x1x3x7x4(appConfigIdsState, appConfigIdState, dropdownExpandedState),
                )
            }
        }
    }
}
