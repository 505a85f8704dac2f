/*
 * Shows a start-up error as scrollable text in a single window, and ends the whole application
 * when the user closes that window.
 */
package so.rework.app

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Window

/** The window that tells why the start failed; closing it ends the program. */
@Composable
fun ShowErrorMessage(applicationScope: ApplicationScope, error: String) {
    Window(onCloseRequest = applicationScope::exitApplication, title = "RendaVan") {
        // The scroll comes after the fill and padding modifiers, so long error text scrolls inside
        // the padded area.
        Text(error, Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()))
    }
}
