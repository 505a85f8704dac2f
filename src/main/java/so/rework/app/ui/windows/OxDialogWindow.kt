/*
 * Passes its parameters straight to DialogWindow, with defaults of a remembered dialog state, an
 * empty title and a resizable window; onDismissRequest becomes DialogWindow's onCloseRequest.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogState
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.DialogWindowScope
import androidx.compose.ui.window.rememberDialogState

@Composable
fun OxDialogWindow(
    onDismissRequest: () -> Unit,
    dialogState: DialogState = rememberDialogState(),
    title: String = "",
    resizable: Boolean = true,
    content: @Composable DialogWindowScope.() -> Unit,
) {
    DialogWindow(
        onCloseRequest = onDismissRequest,
        state = dialogState,
        title = title,
        resizable = resizable,
        content = content,
    )
}
