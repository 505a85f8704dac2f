/*
 * Draws the manual server choice page: the email address as summary and one clickable card per
 * offered type, in the component's order, each calling onSelect with its type.
 */
package so.rework.app.ui.screens.account.setup.manual

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.screens.account.setup.SetupPage

@Composable
fun ManualAccountView(component: ManualAccountComponent) {
    SetupPage(
        title = "Choose your mail server",
        summary = component.emailAddress,
        buttons = { TextButton(onClick = component.onBack) { Text("Back") } },
    ) {
        component.serverTypes.forEach { serverType ->
            OutlinedCard(modifier = Modifier.fillMaxWidth().clickable { component.onSelect(serverType) }) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Unspecified tint keeps the icon's own colors; a null description leaves the
                    // name text beside it to describe the card.
                    Icon(painterResource(serverType.icon), contentDescription = null, tint = Color.Unspecified, modifier = Modifier.size(32.dp))
                    Column {
                        Text(stringResource(serverType.iconName), style = MaterialTheme.typography.titleSmall)
                        // Types without a summary show the name alone.
                        serverType.summary?.let { Text(stringResource(it), style = MaterialTheme.typography.bodySmall) }
                    }
                }
            }
        }
    }
}
