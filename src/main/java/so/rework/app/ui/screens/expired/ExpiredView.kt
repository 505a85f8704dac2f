/*
 * Draws the license-expired screen from the component: a title, a description and the account's
 * address, with Close and, for admins only, a subscribe button. A spinner covers the screen while
 * the loading dialog holds info, and a logout question opens whenever showLogout is true. Every
 * button only calls the component, so all state lives there.
 */
package so.rework.app.ui.screens.expired

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.license_expired
import app.rendavan.desktop.desktop.generated.resources.license_expired_description
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun ExpiredView(component: ExpiredComponent) {
    // Collecting both flows makes the screen redraw when the logout question or the loading state
    // changes.
    val showLogout by component.showLogout.collectAsState()
    val loadingDialog by component.loadingDialog.collectAsState()

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = stringResource(Res.string.license_expired),
                style = RendaVanTheme.typography.titleMedium,
            )
            Text(
                text = stringResource(Res.string.license_expired_description),
                style = RendaVanTheme.typography.bodyMedium,
            )
            // Weight 1 lets the address take up the free height, which pushes the buttons to the
            // bottom.
            Text(
                text = component.getEmailAddress(),
                style = RendaVanTheme.typography.bodySmall,
                modifier = Modifier.weight(1f),
            )
            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                TextButton(onClick = { component.close() }, content = ComposableSingletonsExpiredViewKtClosure)
                // Users who are not admins see only the Close button.
                if (component.isAdmin()) {
                    TextButton(onClick = { component.subscribePlan() }, content = ComposableSingletonsExpiredViewKtClosure2)
                }
            }
        }

        // Drawn on top of the content, centred, while info is non-null.
        if (loadingDialog.info != null) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }

    // Drawn outside the Box as its own dialog. Dismissing it and its dismiss button both call
    // closeLogoutDialog, and only the confirm button calls logout.
    if (showLogout) {
        AlertDialog(
            onDismissRequest = { component.closeLogoutDialog() },
            title = { Text(stringResource(Res.string.license_expired)) },
            text = { Text(component.getEmailAddress()) },
            confirmButton = {
                TextButton(onClick = { component.logout() }, content = ComposableSingletonsExpiredViewKtClosure2)
            },
            dismissButton = {
                TextButton(onClick = { component.closeLogoutDialog() }, content = ComposableSingletonsExpiredViewKtClosure)
            },
        )
    }
}
