/*
 * Shows an error dialog for a chat error, with the title taken from the error string resource and
 * the body from the error's message text. Both dismissing the dialog and pressing OK call
 * onDismiss.
 */
package so.rework.app.ui.screens.chat.commonUI

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error

import com.ninefolders.hd3.domain.model.chat.ChatErrorType

import so.rework.app.extension.message
import so.rework.app.ui.components.dialogs.OxAlertDialog
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.StringValue

@Composable
fun ChatErrorAlert(
    error: ChatErrorType?,
    onDismiss: () -> Unit
) {
    // A null error or an empty message renders nothing, so a caller hides the dialog by clearing
    // its error.
    val message = error?.message()?.takeIf { it.isNotEmpty() } ?: return

    OxAlertDialog(
        state = DialogInfo(
            title = StringValue.Res(Res.string.error),
            message = StringValue.String(message)
        ),
        onDismissRequest = { onDismiss() },
        onOkPressed = { onDismiss() }
    )
}
