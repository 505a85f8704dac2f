/*
 * Wraps the Material 3 OutlinedButton with defaults taken from RendaVanTheme: themed container and
 * content colors for enabled and disabled states, a 1 dp themed border, 16 by 9 dp padding, and a
 * minimum size of 100 by 38 dp. Every argument passes straight through to OutlinedButton except
 * minWidth and minHeight, which are turned into modifiers.
 */
package so.rework.app.ui.components.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import so.rework.app.extension.handOnHover
import so.rework.app.extension.runIf
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The defaults are read from the theme during composition. A caller who passes its own colors
 * replaces the whole set, and a null border or elevation is handed on unchanged.
 */
@Composable
fun OxOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RendaVanTheme.shapes.buttonShape,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = RendaVanTheme.colorScheme.outlinedButtonContainer,
        contentColor = RendaVanTheme.colorScheme.outlinedButtonContent,
        disabledContainerColor = RendaVanTheme.colorScheme.outlinedButtonDisabledContainer,
        disabledContentColor = RendaVanTheme.colorScheme.outlinedButtonDisabledContent
    ),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = BorderStroke(
        width = 1.dp,
        color = RendaVanTheme.colorScheme.outlinedButtonBorder
    ),
    contentPadding: PaddingValues = PaddingValues(
        horizontal = 16.dp,
        vertical = 9.dp
    ),
    minWidth: Dp = 100.dp,
    minHeight: Dp = 38.dp,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit
) {

    // The size minimums are chained after the caller's modifier, so a size the caller sets earlier
    // in the chain bounds them.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.widthIn(min = minWidth).heightIn(min = minHeight).runIf(enabled) {
            // runIf adds handOnHover only while enabled is true, so a disabled button keeps the
            // plain modifier chain.
            this.handOnHover()
        },
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = border,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
        content = content
    )
}
