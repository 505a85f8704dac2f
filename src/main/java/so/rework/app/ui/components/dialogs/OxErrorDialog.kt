/*
 * Shows an AppError in an alert dialog with the error icon and its theme tint. Accept and reject
 * both call onAccept, so either way of closing runs the same handler.
 */
package so.rework.app.ui.components.dialogs

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error

import org.jetbrains.compose.resources.stringResource

import so.rework.app.data.manager.AppError
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun OxErrorDialog(
    error: AppError,
    onAccept: () -> Unit,
) {
    val errorIcon = Res.drawable.error
    val iconTint = RendaVanTheme.colorScheme.dialogErrorIconTint
    // A missing title falls back to the localized error string, and an empty message is passed on
    // as null.
    val title = error.title?.toValue() ?: stringResource(Res.string.error)
    val message = if (error.message.isEmpty()) null else error.message.toValue()
    OxAlertDialog(
        onAccept = onAccept,
        onReject = onAccept,
        iconResource = errorIcon,
        title = title,
        message = message,
        titleIconTintColor = iconTint,
    )
}
