/*
 * Shows a busy dialog: a dual ring indicator, a centred title, optional sub and secondary lines
 * and an optional cancel button, stacked in one column on a rounded themed surface. Whether it can
 * be left depends on cancelable and modal, and leaving only ever calls onCancel, so the caller has
 * to stop showing the dialog there.
 */
package so.rework.app.ui.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.theme.RendaVanTheme

/**
 * A busy dialog: a spinning ring, a [title] and optional texts, and a cancel button when [onCancel] is given
 * and the dialog is [cancelable].
 */
@Composable
fun OxProgressDialog(
    title: String,
    subTitle: String? = null,
    secondaryTitle: String? = null,
    onCancel: (() -> Unit)? = null,
    modal: Boolean = false,
    cancelable: Boolean = true,
) {
    // Back press is allowed whenever cancelable, but the handler also needs modal to be false. A
    // modal, cancelable dialog therefore ignores both back press and clicks outside, and with
    // onCancel null nothing happens at all.
    BasicAlertDialog(
        onDismissRequest = { if (cancelable && !modal) onCancel?.invoke() },
        properties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable && !modal),
    ) {
        Surface(shape = RoundedCornerShape(12.dp), color = RendaVanTheme.colorScheme.dropdownMenuBackground) {
            // Uses dialogMinWidth from OxAlertDialog.kt, so progress and alert dialogs start at
            // the same width.
            Column(
                modifier = Modifier.widthIn(min = dialogMinWidth).padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                OxDualRingIndicator()
                Text(text = title, style = RendaVanTheme.typography.titleMedium, textAlign = TextAlign.Center)
                // Null and empty strings both hide the line, so passing "" leaves no extra 12 dp
                // gap.
                if (!subTitle.isNullOrEmpty()) {
                    Text(text = subTitle, style = RendaVanTheme.typography.bodyMedium, textAlign = TextAlign.Center)
                }
                if (!secondaryTitle.isNullOrEmpty()) {
                    Text(
                        text = secondaryTitle,
                        style = RendaVanTheme.typography.bodySmall,
                        color = RendaVanTheme.colorScheme.secondaryText,
                        textAlign = TextAlign.Center,
                    )
                }
                // The button needs both a handler and cancelable. Modal does not hide it, so a
                // modal dialog can still be cancelled, but only through this button.
                if (cancelable && onCancel != null) {
                    OxTextButton(onClick = onCancel, text = stringResource(Res.string.cancel))
                }
            }
        }
    }
}
