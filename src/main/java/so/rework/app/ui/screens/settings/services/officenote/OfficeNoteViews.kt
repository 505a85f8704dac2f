/*
 * Renders the two settings forms for the components above. Each view collects the component's
 * StateFlows into Compose state, so every emission recomposes it. Each edit or click goes straight
 * back to a component method, and the views keep no state of their own.
 */
package so.rework.app.ui.screens.settings.services.officenote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import so.rework.app.ui.screens.settings.SettingPageColumn

@Composable
fun OfficeNoteLoginView(component: OfficeNoteLoginComponent) {
    val userId by component.userId.collectAsState()
    val password by component.password.collectAsState()
    val loginEnable by component.loginEnable.collectAsState()
    val showProgress by component.showProgress.collectAsState()

    SettingPageColumn {
        Text("Sign in to Office Note")
        OutlinedTextField(userId, component::updateUserId, label = { Text("User ID") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(
            password, component::updatePassword, label = { Text("Password") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth(),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Enabled only while the component reports the form usable and no request is in
            // progress, so a second tap cannot start another login while one is running.
            Button(onClick = component::onLogin, enabled = loginEnable && !showProgress) { Text("Sign in") }
            TextButton(onClick = component::onDismissClicked) { Text("Cancel") }
            if (showProgress) CircularProgressIndicator()
        }
    }
}

@Composable
fun OfficeNoteShareOptionsView(component: OfficeNoteShareOptionsComponent) {
    val expireDuration by component.expireDateDuration.collectAsState()
    val expireDate by component.expireDate.collectAsState()

    SettingPageColumn {
        Text("Office Note sharing options")
        OutlinedTextField(
            value = if (expireDuration > 0) expireDuration.toString() else "",
            onValueChange = { component.updateExpireDuration(it.filter(Char::isDigit).take(4).toIntOrNull() ?: 0) },
            label = { Text("Expires after (days)") }, singleLine = true, modifier = Modifier.fillMaxWidth(),
        )
        // The date line appears only while the component holds a non-null date.
        expireDate?.let { Text("Expires on $it") }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = component::onSave) { Text("Save") }
            TextButton(onClick = component::onLogout) { Text("Sign out") }
        }
    }
}
