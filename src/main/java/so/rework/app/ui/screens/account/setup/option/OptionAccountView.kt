/*
 * Renders the account options page from three component flows: a checkbox per app item, a
 * focused-inbox switch and an inbox-categories switch. Each control reports through its own
 * onChange call and shows the flow's next value, so the component holds the truth.
 */
package so.rework.app.ui.screens.account.setup.option

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import so.rework.app.ui.screens.account.setup.SetupDialogs
import so.rework.app.ui.screens.account.setup.SetupPage

@Composable
fun OptionAccountView(component: OptionAccountComponent) {
    // The second argument is null because this component has no error behavior to pass.
    SetupDialogs(component, null)
    val appItems by component.appItems.collectAsState()
    val focusedInbox by component.focusedInbox.collectAsState()
    val useInboxCategories by component.useInboxCategories.collectAsState()

    SetupPage(
        title = "Account options",
        summary = "Choose what to sync with this account.",
        buttons = {
            TextButton(onClick = component.onBack) { Text("Back") }
            Button(onClick = component::onNext) { Text("Next") }
        },
    ) {
        appItems.forEach { item ->
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                Checkbox(checked = item.checked, onCheckedChange = { component.onChangeAppItem(item.appType, it) })
                // The label is appType's name as is, not a string resource.
                Text(item.appType.name)
            }
        }
        // Shown only when the server supports it and it may be shown; otherwise the row and its
        // divider are absent.
        if (focusedInbox.isSupported && focusedInbox.canShowFocusedInbox) {
            HorizontalDivider()
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                Text("Focused inbox", modifier = Modifier.weight(1f))
                Switch(checked = focusedInbox.enabled, onCheckedChange = component::onChangeFocusedInbox)
            }
        }
        // Null means the choice does not apply, and the switch and divider are left out; otherwise
        // the value sets the switch.
        useInboxCategories?.let { use ->
            HorizontalDivider()
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                Text("Inbox categories", modifier = Modifier.weight(1f))
                Switch(checked = use, onCheckedChange = component::onChangeUseInboxCategories)
            }
        }
    }
}
