/*
 * Draws a themed Material 3 text button with an optional leading icon, a single-line label and an
 * optional trailing composable slot. Shape, colors and padding default to theme values and can all
 * be overridden by the caller; enabled controls both the button state and the hover behaviour
 * added to the modifier.
 */
package so.rework.app.ui.components.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import so.rework.app.extension.handOnHover
import so.rework.app.extension.runIf
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun OxTextButtonWithIcon(
    modifier: Modifier = Modifier,
    text: String,
    painter: Painter? = null,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    shape: Shape = RendaVanTheme.shapes.buttonShape,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.textButtonColors(
        containerColor = RendaVanTheme.colorScheme.textButtonBackground,
        contentColor = RendaVanTheme.colorScheme.textButtonContent,
        disabledContainerColor = RendaVanTheme.colorScheme.textButtonBackground,
        disabledContentColor = RendaVanTheme.colorScheme.textButtonDisabledContent
    ),
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 9.dp),
    extraContext: (@Composable () -> Unit)? = null,
    onClick: () -> Unit
) {
    // The caller's modifier comes first, then minimum sizes of 100dp wide and 38dp tall.
    // handOnHover is passed to runIf together with enabled, so a disabled button does not ask for
    // it.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .widthIn(min = 100.dp)
            .heightIn(min = 38.dp)
            .runIf(enabled) { handOnHover() },
        enabled = enabled,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
        border = border,
        elevation = elevation
    ) {
        // When painter is null, both the icon and its 8dp spacer are skipped, so the label starts
        // at the content padding. A null contentDescription marks the icon as decorative.
        painter?.let {
            Icon(painter = it, contentDescription = null, modifier = Modifier.size(20.dp))
            Spacer(modifier = Modifier.width(8.dp))
        }

        // With one line and ellipsis, a long label is cut off with an ellipsis instead of
        // wrapping, so the button keeps its height.
        Text(
            text = text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = RendaVanTheme.typography.dialogNegativeText
        )
        // TextButton lays its content out in a row, so extraContext is drawn after the label. When
        // it is null, nothing is added.
        extraContext?.invoke()
    }
}
