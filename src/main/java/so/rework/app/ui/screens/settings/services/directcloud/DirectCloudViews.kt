/*
 * Draws the cloud storage sign-in form and the link sharing options form. Both views collect the
 * component's flows and pass edits straight to its update methods, so each field shows whatever
 * the component stores. The numeric fields turn free text into a bounded, non-negative Int before
 * calling the component, and they show zero as an empty field.
 */
package so.rework.app.ui.screens.settings.services.directcloud

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.cloudstorage.ShareOptionPermission
import so.rework.app.ui.screens.settings.SettingPageColumn

@Composable
fun CloudStorageLoginView(component: CloudStorageLoginComponent) {
    val userId by component.userId.collectAsState()
    val password by component.password.collectAsState()
    val loginEnable by component.loginEnable.collectAsState()
    val showProgress by component.showProgress.collectAsState()

    SettingPageColumn {
        Text("Sign in to DirectCloud")
        OutlinedTextField(userId, component::updateUserId, label = { Text("User ID") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        // PasswordVisualTransformation changes only how the text is drawn. The value passed to
        // updatePassword stays plain text.
        OutlinedTextField(
            password, component::updatePassword, label = { Text("Password") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth(),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Sign-in needs loginEnable to be true and no progress running, so the button cannot
            // be tapped again while a request is in progress.
            Button(onClick = component::onLogin, enabled = loginEnable && !showProgress) { Text("Sign in") }
            TextButton(onClick = component::onDismissClicked) { Text("Cancel") }
            if (showProgress) CircularProgressIndicator()
        }
    }
}

@Composable
fun LinkShareOptionsView(component: LinkShareOptionsComponent) {
    val permission by component.permission.collectAsState()
    val expireDuration by component.expireDateDuration.collectAsState()
    val visitLimit by component.visitLimit.collectAsState()
    val password by component.password.collectAsState()
    val showPassword by component.showPassword.collectAsState()

    SettingPageColumn {
        Text("Link sharing options")
        // There is one radio row per ShareOptionPermission entry. PreviewOnly is labelled as
        // preview only, and every other entry as preview and download.
        ShareOptionPermission.entries.forEach { option ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = option == permission, onClick = { component.updatePermission(option) })
                Text(if (option == ShareOptionPermission.PreviewOnly) "Preview only" else "Preview and download")
            }
        }
        // A value of zero or less shows as empty. On input, non-digits are dropped and at most
        // four digits are kept, so "12a3" becomes 123 and "123456" becomes 1234. Input with no
        // digits becomes 0.
        OutlinedTextField(
            value = if (expireDuration > 0) expireDuration.toString() else "",
            onValueChange = { component.updateExpireDuration(it.filter(Char::isDigit).take(4).toIntOrNull() ?: 0) },
            label = { Text("Expires after (days)") }, singleLine = true, modifier = Modifier.fillMaxWidth(),
        )
        // The same parsing applies with up to six digits, so the largest limit is 999999 and
        // clearing the field sends 0.
        OutlinedTextField(
            value = if (visitLimit > 0) visitLimit.toString() else "",
            onValueChange = { component.updateVisitLimit(it.filter(Char::isDigit).take(6).toIntOrNull() ?: 0) },
            label = { Text("Visit limit") }, singleLine = true, modifier = Modifier.fillMaxWidth(),
        )
        // The link password field exists only while showPassword is true, and a null password
        // shows as an empty field.
        if (showPassword) {
            OutlinedTextField(
                password.orEmpty(), component::updatePassword, label = { Text("Link password") }, singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Save and sign-out go straight to the component, with no confirmation step in this view.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = component::onSave) { Text("Save") }
            TextButton(onClick = component::onLogout) { Text("Sign out") }
        }
    }
}
