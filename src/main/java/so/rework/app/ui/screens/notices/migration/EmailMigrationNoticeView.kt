/*
 * Shows the email-migration notice as a dialog whose message follows the migration state as the
 * flow changes. Open calls onMigrate, while Later and any dismiss request both call onDismiss.
 */
package so.rework.app.ui.screens.notices.migration

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.rework.foundation.model.migration.MigrationState

@Composable
fun EmailMigrationNoticeView(component: EmailMigrationNoticeComponent) {
    val state by component.migrationState.collectAsState()
    // A null state, and any state other than the three named, falls to the else message; e.g. a
    // null state shows the ready-to-move text.
    val message = when (state) {
        MigrationState.InProgress -> "Your mailbox is being moved to its new server."
        MigrationState.Completed -> "Your mailbox was moved. Update the account to keep receiving mail."
        MigrationState.Failed -> "Moving your mailbox failed. Open the migration settings to try again."
        else -> "Your mailbox is ready to move to its new server."
    }
    AlertDialog(
        onDismissRequest = component::onDismiss,
        title = { Text("Email migration") },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = component::onMigrate) { Text("Open") } },
        dismissButton = { TextButton(onClick = component::onDismiss) { Text("Later") } },
    )
}
