/*
 * Binds the message-options dialog to a MessageOptionsComponent. Its four state flows are
 * collected for display, and every change goes back through the component's suspend setters,
 * launched on this composition's scope; the flows then update and the dialog recomposes. Menu
 * contents are built by closure classes that receive the component, the current value, the
 * expanded flag and the scope, while the receipt rows toggle inline. Nothing is shown until the
 * option lists can be read.
 */
package so.rework.app.ui.screens.compose.component.options

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.more_options
import app.rendavan.desktop.desktop.generated.resources.ok
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.dialogs.OxBasicAlertDialog
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The message options of the composer: the sensitivity and reply-to address, each picked from a menu, and whether
 * a delivery and a read receipt are asked for. OK hands them to the composer ([MessageOptionsComponent.onDismissClicked]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessageOptionDialog(component: MessageOptionsComponent, onDismiss: () -> Unit) {
    // Setter coroutines are launched on this scope, so they are cancelled if the dialog leaves
    // composition.
    val scope = rememberCoroutineScope()
    val sensitivity by component.sensitivity.collectAsState()
    val replyTo by component.replyTo.collectAsState()
    val isDeliveryChecked by component.isDeliveryChecked.collectAsState()
    val isReadReceiptChecked by component.isReadReceiptChecked.collectAsState()
    // The expanded flags of the two menus live only in this composition.
    val showSensitivity = remember { mutableStateOf(false) }
    val showReply = remember { mutableStateOf(false) }
    // The component reads its option names (string resources) once it starts; the menus wait for them.
    val optionsReady = remember { mutableStateOf(false) }
    LaunchedEffect(component) {
        // Any exception while reading the sizes counts as not ready. Polling repeats every 20 ms
        // until a read succeeds, and it never stops if none does.
        while (runCatching { component.sensitivityOptions.size + component.replyToOptions.size }.isFailure) delay(20)
        optionsReady.value = true
    }
    // Returning early draws no dialog; setting optionsReady recomposes it into view.
    if (!optionsReady.value) return

    // OK only calls onDismissClicked. Unlike Cancel and outside clicks, it does not call
    // onDismiss.
    OxBasicAlertDialog(
        confirmText = stringResource(Res.string.ok),
        onConfirm = { component.onDismissClicked() },
        cancelText = stringResource(Res.string.cancel),
        onCancel = onDismiss,
        onDismissRequest = onDismiss,
    ) {
        // Fixed width of 360 dp, with 12 dp between items.
        Column(Modifier.width(360.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(Res.string.more_options), style = RendaVanTheme.typography.titleMedium)
            OptionLabel("Sensitivity")
            // The closure is handed the sensitivity read in this composition, the expanded-flag
            // holder and the scope, rather than reading them itself.
            ExposedDropdownMenuBox(
                expanded = showSensitivity.value,
                onExpandedChange = { showSensitivity.value = it },
                content = MessageOptionDialogMessageOptionDialogClosure4x1x1x2(component, sensitivity, showSensitivity, scope),
            )
            OptionLabel("Reply to")
            ExposedDropdownMenuBox(
                expanded = showReply.value,
                onExpandedChange = { showReply.value = it },
                content = MessageOptionDialogMessageOptionDialogClosure4x1x2x2(component, replyTo, showReply, scope),
            )
            // The new value is the negation of the one read in this composition; for example, a
            // checked row sends false.
            CheckedOption("Request a delivery receipt", isDeliveryChecked, MessageOptionDialogSingletons.lambda1) {
                scope.launch { component.setDeliveryCheck(!isDeliveryChecked) }
            }
            CheckedOption("Request a read receipt", isReadReceiptChecked, MessageOptionDialogSingletons.lambda2) {
                scope.launch { component.setReadReceiptCheck(!isReadReceiptChecked) }
            }
        }
    }
}

@Composable
private fun OptionLabel(text: String) {
    Text(text, style = RendaVanTheme.typography.labelMedium, color = RendaVanTheme.colorScheme.primaryText)
}

/** A row that turns an option on or off, with [checkIcon] while it is on. */
@Composable
private fun CheckedOption(text: String, checked: Boolean, checkIcon: @Composable () -> Unit, onToggle: () -> Unit) {
    // The whole row takes the click, not just the icon.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 24 dp box keeps its space while unchecked, so the labels stay aligned.
        Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
            if (checked) checkIcon()
        }
        Text(text, style = RendaVanTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
    }
}
