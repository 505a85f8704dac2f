/*
 * Draws the window shown in place of the app when the gate blocks start-up. Title and message come
 * from the GateDecision, the footer is built once per force-update mode, and closing the window
 * destroys the web view engine and exits the application.
 */
package so.rework.app.officemailgate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import app.rendavan.desktop.webview.WebViewEngine
import so.rework.app.ui.theme.LocalRendaVanFontFamily
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The window shown instead of the app while the gate blocks it (maintenance or a forced update):
 * the reason, and a footer to update or to exit.
 */
@Composable
internal fun GateBlockingDialog(
    applicationScope: ApplicationScope,
    decision: GateDecision,
    engine: WebViewEngine,
) {
    // The footer builder receives only this flag, not the decision itself.
    val isForceUpdate = decision is GateDecision.ForceUpdate
    // For a MaintenanceBlock with message M and endAt E the message is "M" and "Until E" on two
    // lines; missing parts drop out, so a block with neither shows an empty message and the title
    // falls back to "Maintenance".
    val (title, message) = when (decision) {
        is GateDecision.ForceUpdate ->
            "Update required" to "Version ${decision.currentVersion} can no longer be used. Please update to ${decision.minVersion} or later."
        is GateDecision.MaintenanceBlock ->
            (decision.title ?: "Maintenance") to listOfNotNull(decision.message, decision.endAt?.let { "Until $it" }).joinToString("\n")
        is GateDecision.Notice -> (decision.title ?: "") to (decision.message ?: "")
        // Notice and None are covered only to keep the when exhaustive; None gives an empty title
        // and message.
        GateDecision.None -> "" to ""
    }
    // A MutableState handed to the footer builder; remember keeps the same state object across
    // recompositions.
    val updateUnavailable = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Rebuilt only when the mode, application scope or coroutine scope changes; updateUnavailable
    // is not a key because its state object never changes.
    val footer = remember(isForceUpdate, applicationScope, coroutineScope) {
        GateDialogsGateBlockingDialogClosure1x1x2x1x2(isForceUpdate, applicationScope, updateUnavailable, coroutineScope)()
    }
    // Closing destroys the engine before exitApplication, so the web view engine is released on
    // this exit path too.
    Window(
        onCloseRequest = { engine.destroy(); applicationScope.exitApplication() },
        state = rememberWindowState(position = WindowPosition(Alignment.Center), size = DpSize(480.dp, 280.dp)),
        title = title,
        resizable = false,
    ) {
        // Uses the platform default font family inside this window in place of the app's own.
        CompositionLocalProvider(LocalRendaVanFontFamily provides FontFamily.Default) {
            RendaVanTheme {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(RendaVanTheme.colorScheme.dialogBackground)
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Text(text = title, color = RendaVanTheme.colorScheme.dialogTitle)
                    // weight(1f) gives the message the leftover height, keeping the footer row at
                    // the bottom of the fixed 480 by 280 dp window.
                    Text(
                        text = message,
                        style = RendaVanTheme.typography.alertDialogText,
                        color = RendaVanTheme.colorScheme.dialogText,
                        modifier = Modifier.weight(1f),
                    )
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // The footer is a RowScope lambda, invoked with this row as receiver.
                        footer(this)
                    }
                }
            }
        }
    }
}
