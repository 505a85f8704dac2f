/*
 * Wraps the Material 3 TextButton as a single-line text button whose look defaults to
 * RendaVanTheme values, so callers usually pass only text and onClick. Size floors, enabled state
 * and a hover modifier are layered onto the caller's modifier before it reaches TextButton.
 */
package so.rework.app.ui.components.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import so.rework.app.extension.handOnHover
import so.rework.app.extension.runIf
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The default colors reuse textButtonBackground for the disabled container, so disabling changes
 * only the content color, not the background. The default padding is 16.dp horizontal and 9.dp
 * vertical.
 */
@Composable
fun OxTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = RendaVanTheme.typography.dialogNegativeText,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    shape: Shape = RendaVanTheme.shapes.buttonShape,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.textButtonColors(
        containerColor = RendaVanTheme.colorScheme.textButtonBackground,
        contentColor = RendaVanTheme.colorScheme.textButtonContent,
        disabledContainerColor = RendaVanTheme.colorScheme.textButtonBackground,
        disabledContentColor = RendaVanTheme.colorScheme.textButtonDisabledContent
    ),
    contentPadding: PaddingValues = PaddingValues(16.dp, 9.dp),
    minWidth: Dp = 100.dp,
    minHeight: Dp = 38.dp
) {
    // The caller's modifier comes first, so any size it sets bounds what the later widthIn and
    // heightIn floors can enforce.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .widthIn(min = minWidth)
            .heightIn(min = minHeight)
            .runIf(enabled) {
                // Runs inside runIf(enabled), which ties the hover modifier to the enabled flag.
                handOnHover()
            },
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = border,
        contentPadding = contentPadding,
        interactionSource = interactionSource
    ) {
        // One line without soft wrap means a long label ends in an ellipsis at the available width
        // instead of making the button taller.
        Text(
            text = text,
            style = textStyle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false
        )
    }
}
