/*
 * Draws a one-line text button whose colors, typography and shape default to values from
 * RendaVanTheme, then hands everything to OxButton. Callers may override any default. The minimum
 * size is added to the caller's modifier, and the label is a single Text placed in the button's
 * content slot.
 */
package so.rework.app.ui.components.buttons

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Theme defaults are read while composing, so they follow the active RendaVanTheme. The default
 * interactionSource is remembered, so it survives recomposition. Leaving textColor as
 * Color.Unspecified lets Text take its color from textStyle, or else from the local content color.
 */
@Composable
fun OxPrimaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    textStyle: TextStyle = RendaVanTheme.typography.dialogPositiveText,
    elevation: ButtonElevation? = null,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = RendaVanTheme.colorScheme.primaryButtonContainer,
        contentColor = RendaVanTheme.colorScheme.primaryButtonContent,
        disabledContainerColor = RendaVanTheme.colorScheme.primaryButtonDisabledContainer,
        disabledContentColor = RendaVanTheme.colorScheme.primaryButtonDisabledContent
    ),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = RendaVanTheme.shapes.buttonShape,
    textColor: Color = Color.Unspecified,
    contentPadding: PaddingValues =
        PaddingValues(horizontal = 16.dp, vertical = 9.dp),
    minWidth: Dp = 100.dp,
    minHeight: Dp = 38.dp
) {
    // The size limits come after the caller's modifier, so a fixed size set by the caller still
    // wins. For example, width(80.dp) keeps the button at 80dp despite the 100dp default minimum,
    // because widthIn cannot go beyond the constraints it receives.
    OxButton(
        onClick = onClick,
        modifier = modifier
            .widthIn(min = minWidth)
            .heightIn(min = minHeight),
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation,
        contentPadding = contentPadding,
        interactionSource = interactionSource
    ) {
        // With one line and ellipsis, a long label is cut short with "…" instead of wrapping, so
        // the button does not grow taller as the text gets longer.
        Text(
            text = text,
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle
        )
    }
}
