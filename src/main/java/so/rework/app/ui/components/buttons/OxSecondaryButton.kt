/*
 * Builds a secondary-styled button by passing theme-based defaults for border, colors, shape and
 * sizing to OxOutlinedButton, along with a content slot that by default shows the given text on a
 * single line.
 */
package so.rework.app.ui.components.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Defaults that read RendaVanTheme are evaluated when the call site composes. A caller-supplied
 * interactionSource replaces the remembered one, which otherwise persists across recompositions at
 * this call site. The text and textStyle parameters are read only by the default content lambda,
 * so passing custom content leaves them unused. Unless overridden, the button is at least 100 by
 * 38 dp with 16 dp horizontal and 9 dp vertical padding.
 */
@Composable
fun OxSecondaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    textStyle: TextStyle = RendaVanTheme.typography.dialogNegativeText,
    enabled: Boolean = true,
    border: BorderStroke? = BorderStroke(
        width = 1.dp,
        color = RendaVanTheme.colorScheme.secondaryButtonBorder
    ),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = RendaVanTheme.colorScheme.secondaryButtonContainer,
        contentColor = RendaVanTheme.colorScheme.secondaryButtonContent,
        disabledContainerColor = RendaVanTheme.colorScheme.secondaryButtonDisabledContainer,
        disabledContentColor = RendaVanTheme.colorScheme.secondaryButtonDisabledContent
    ),
    shape: Shape = RendaVanTheme.shapes.buttonShape,
    elevation: ButtonElevation? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 9.dp),
    minWidth: Dp = 100.dp,
    minHeight: Dp = 38.dp,
    content: @Composable () -> Unit = {
        Text(
            text = text,
            style = textStyle,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
    }
) {
    // Every styling, sizing and interaction argument is forwarded unchanged, so callers can
    // override any default without this wrapper altering it.
    OxOutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = border,
        contentPadding = contentPadding,
        minWidth = minWidth,
        minHeight = minHeight,
        interactionSource = interactionSource
    ) {
        // With the default content, a long label stays on one line and is cut with an ellipsis
        // instead of wrapping and increasing the button's height.
        content()
    }
}
