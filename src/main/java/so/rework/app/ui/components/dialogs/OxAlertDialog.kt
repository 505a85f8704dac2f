/*
 * Material 3 dialogs in the app's look, sharing one private 12 dp rounded shape and the theme's
 * dropdown-menu background. The DialogInfo overload reads the title, message, icon, extra view and
 * up to three button labels from one state object. It maps that object's cancelable and modal
 * flags to the ways the dialog can be dismissed. An added view can switch off the positive button
 * through a flag remembered per state. The plain overload shows a title, an optional message and a
 * single OK button. OxBasicAlertDialog wraps any content with a cancel button and a confirm
 * button.
 */
package so.rework.app.ui.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ok

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Shared minimum width: both OxAlertDialog overloads here and the column of OxProgressDialog use
 * it, so changing it resizes all of them together; OxBasicAlertDialog does not apply it.
 */
val dialogMinWidth: Dp = 280.dp

/**
 * Private, so it serves only the three dialogs in this file; OxProgressDialog and
 * OxTextFieldDialog build their own 12 dp shape.
 */
private val DialogShape = RoundedCornerShape(12.dp)

/**
 * An alert built from [state]: its title, message, icon and up to three buttons (positive, negative, natural).
 */
@Composable
fun OxAlertDialog(
    state: DialogInfo,
    onDismissRequest: () -> Unit,
    onOkPressed: () -> Unit,
    onNeutralPressed: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Labels are string resources; a null label leaves that button out, so a state with all three
    // null shows an empty button row.
    val positive = state.positive
    val negative = state.negative
    val natural = state.natural
    // A view added to the dialog (a date and time to pick) says whether its choice can be accepted.
    val positiveEnabled = remember(state) { mutableStateOf(true) }
    // Dismissal follows two flags: back press and the request handler act only when cancelable,
    // and a click outside also needs modal to be false. For example, cancelable true with modal
    // true closes on back press but ignores clicks outside, while cancelable false ignores both.
    AlertDialog(
        onDismissRequest = { if (state.cancelable) onDismissRequest() },
        modifier = modifier.widthIn(min = dialogMinWidth),
        properties = DialogProperties(
            dismissOnBackPress = state.cancelable,
            dismissOnClickOutside = state.cancelable && !state.modal,
        ),
        shape = DialogShape,
        containerColor = RendaVanTheme.colorScheme.dropdownMenuBackground,
        icon = state.icon?.let { icon ->
            {
                // The icon's own tint is used when set; Color.Unspecified otherwise leaves the
                // painter's colours as drawn.
                Icon(
                    painter = painterResource(icon.resource),
                    contentDescription = icon.contentDescription,
                    tint = icon.tint ?: Color.Unspecified,
                    modifier = Modifier.size(32.dp),
                )
            }
        },
        title = state.title?.takeIf { !it.isEmpty() }?.let { title -> { Text(title.toValue()) } },
        text = if (state.message?.isEmpty() == false || state.additionalView != null) {
            {
                // As with the title, empty text counts as absent. This body exists only when the
                // message is non-empty or an extra view is present; otherwise the text slot is
                // null and takes no space. An empty message is skipped here, so an extra view on
                // its own is shown with no blank line above it.
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    state.message?.takeIf { !it.isEmpty() }?.let { message ->
                        Text(message.toValue(), style = RendaVanTheme.typography.alertDialogText)
                    }
                    // The extra view gets onDismissRequest so it can close the dialog. It also
                    // gets a callback that writes positiveEnabled; because that flag is remembered
                    // per state, a new DialogInfo starts with the positive button enabled again.
                    state.additionalView?.view(onDismissRequest) { positiveEnabled.value = it }
                }
            }
        } else {
            null
        },
        confirmButton = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // All buttons share the confirm slot in one row, left to right: natural, negative,
                // positive. The negative button calls onDismissRequest directly, without the
                // cancelable check that guards the other ways of dismissing.
                if (natural != null) {
                    OxTextButton(
                        onClick = onNeutralPressed,
                        text = stringResource(natural),
                        textStyle = RendaVanTheme.typography.dialogNaturalText,
                    )
                }
                if (negative != null) {
                    OxTextButton(onClick = onDismissRequest, text = stringResource(negative))
                }
                // The positive button follows positiveEnabled, so it stays disabled while the
                // extra view reports that its choice cannot be accepted.
                if (positive != null) {
                    OxPrimaryButton(onClick = onOkPressed, text = stringResource(positive), enabled = positiveEnabled.value)
                }
            }
        },
    )
}

/**
 * An alert with a [title], an optional [message] and an OK button; dismissing it calls [onReject].
 */
@Composable
fun OxAlertDialog(
    title: String,
    message: String?,
    onAccept: () -> Unit,
    onReject: () -> Unit,
    iconResource: DrawableResource? = null,
    titleIconTintColor: Color = Color.Unspecified,
    modifier: Modifier = Modifier,
) {
    // Default dialog properties apply, so back press and clicks outside both reach onReject, and
    // only OK calls onAccept. The icon has no content description, and the title is always shown,
    // even when it is empty.
    AlertDialog(
        onDismissRequest = onReject,
        modifier = modifier.widthIn(min = dialogMinWidth),
        shape = DialogShape,
        containerColor = RendaVanTheme.colorScheme.dropdownMenuBackground,
        icon = iconResource?.let { resource ->
            {
                Icon(
                    painter = painterResource(resource),
                    contentDescription = null,
                    tint = titleIconTintColor,
                    modifier = Modifier.size(32.dp),
                )
            }
        },
        title = { Text(title) },
        text = message?.let { { Text(it, style = RendaVanTheme.typography.alertDialogText) } },
        confirmButton = {
            OxPrimaryButton(onClick = onAccept, text = stringResource(Res.string.ok))
        },
    )
}

/**
 * A dialog around [content] with a confirm and a cancel button.
 */
@Composable
fun OxBasicAlertDialog(
    confirmText: String,
    onConfirm: () -> Unit,
    cancelText: String,
    onCancel: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // BasicAlertDialog has no title or button slots, so the surface, padding and button row are
    // drawn here. Both buttons always appear, right-aligned with cancel to the left of confirm.
    BasicAlertDialog(onDismissRequest = onDismissRequest, modifier = modifier) {
        Surface(shape = DialogShape, color = RendaVanTheme.colorScheme.dropdownMenuBackground) {
            Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                content()
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                ) {
                    OxTextButton(onClick = onCancel, text = cancelText)
                    OxPrimaryButton(onClick = onConfirm, text = confirmText)
                }
            }
        }
    }
}
