/*
 * Holds one composable lambda that shows an OxSnackbarData through OxSnackbar; it is created once,
 * so every caller shares the same instance.
 */
package so.rework.app.ui.screens.webchat

import androidx.compose.runtime.Composable
import so.rework.app.ui.components.snackbar.OxSnackbar
import so.rework.app.ui.components.snackbar.OxSnackbarData

object ComposableSingletonsWebChatPaneViewKt {
    internal val lambda_1: @Composable (OxSnackbarData) -> Unit = {
        OxSnackbar(it)
    }
}
