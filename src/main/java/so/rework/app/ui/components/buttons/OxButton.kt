/*
 * Wraps the Material 3 Button and passes every argument through unchanged except the modifier.
 * When enabled is true, handOnHover is added to the modifier through runIf. The shape defaults to
 * the theme's button shape and the elevation to null.
 */
package so.rework.app.ui.components.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

import so.rework.app.extension.handOnHover
import so.rework.app.extension.runIf
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The default interaction source is remembered at the call site, so pressed and hovered state
 * survive recomposition.
 */
@Composable
fun OxButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RendaVanTheme.shapes.buttonShape,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit,
) {
    // handOnHover is handed to runIf with enabled as the condition; the caller's modifier stays
    // first in the chain.
    Button(
        onClick = onClick,
        modifier = modifier.runIf(enabled) { handOnHover() },
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = border,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
        content = content,
    )
}
