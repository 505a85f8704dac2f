/*
 * Holds shared Compose building blocks used by the account setup steps. SetupDialogs draws
 * overlays from a step's progress and error flows; a step can pass one component as both
 * arguments. SetupPage gives every step the same centered, scrolling layout, with the step's
 * fields in its content slot and its buttons in a trailing row. The text and choice fields keep no
 * form data themselves: the caller supplies the value and gets every change back through a
 * callback. The only state held here is whether the choice menu is open.
 */
package so.rework.app.ui.screens.account.setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent

/** Progress and error dialogs of a setup step. */
@Composable
internal fun SetupDialogs(progress: ProgressBehaviorComponent, error: ErrorBehaviorComponent?) {
    // Only a Loading state draws the progress dialog; any other state draws nothing. An outside
    // tap does nothing, so the dialog stays until the state changes or the user presses Cancel.
    // Cancel is offered only when loading.cancelable is true.
    val state by progress.progressDialog.collectAsState()
    (state as? ProgressDialogState.Loading)?.let { loading ->
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {},
            dismissButton = if (loading.cancelable) {
                { TextButton(onClick = progress::onCancel) { Text("Cancel") } }
            } else null,
            title = { Text(loading.title) },
            text = {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    CircularProgressIndicator()
                    // The subtitle is shown next to the spinner only when one is set.
                    loading.subTitle?.let { Text(it) }
                }
            },
        )
    }
    // error may be null, in which case only the progress dialog is drawn.
    if (error != null) {
        val appError by error.errorDialog.collectAsState()
        // A non-null appError opens the alert, and it stays open while errorDialog holds a value.
        // Both OK and an outside tap call closeError. When the error has no title, the title slot
        // is passed as null rather than as empty text.
        appError?.let { e ->
            AlertDialog(
                onDismissRequest = error::closeError,
                confirmButton = { TextButton(onClick = error::closeError) { Text("OK") } },
                title = e.title?.let { t -> { Text(t.toValue()) } },
                text = { Text(e.message.toValue()) },
            )
        }
    }
}

/** A setup step: title, summary, the fields and a row of buttons. */
@Composable
internal fun SetupPage(
    title: String,
    summary: String?,
    buttons: @Composable RowScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The outer column fills the page, scrolls and centers its content. The inner column caps the
    // form at 480 dp wide, so on wide windows the form stays centered at that width.
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp).verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(modifier = Modifier.widthIn(max = 480.dp).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(title, style = MaterialTheme.typography.headlineSmall)
            summary?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            Spacer(Modifier.height(8.dp))
            content()
            Spacer(Modifier.height(8.dp))
            // Buttons are packed against the right end with 8 dp gaps. For example, Back and Next
            // sit side by side at the right edge.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End), content = buttons)
        }
    }
}

/**
 * A single-line, full-width field. password masks the text and requests the password keyboard.
 * number only requests a number keyboard and does not filter input, so callers filter digits
 * themselves.
 */
@Composable
internal fun SetupTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    password: Boolean = false,
    number: Boolean = false,
    enabled: Boolean = true,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        enabled = enabled,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = when {
                // When password and number are both true, password wins.
                password -> KeyboardType.Password
                number -> KeyboardType.Number
                else -> KeyboardType.Text
            }
        ),
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Shows a label, a button with the selected option's text, and a dropdown of every option. The
 * button opens the menu. Choosing an option closes the menu and then reports the choice, while the
 * selection itself stays with the caller.
 */
@Composable
internal fun <T> SetupChoiceField(
    label: String,
    selected: T,
    options: List<T>,
    text: (T) -> String,
    onSelected: (T) -> Unit,
) {
    // Only whether the menu is open is kept here. It is remembered across recompositions and
    // starts closed.
    var expanded by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(label, style = MaterialTheme.typography.labelMedium)
        OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) {
            Text(text(selected), modifier = Modifier.weight(1f))
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(text(option)) },
                    onClick = {
                        expanded = false
                        onSelected(option)
                    },
                )
            }
        }
    }
}
