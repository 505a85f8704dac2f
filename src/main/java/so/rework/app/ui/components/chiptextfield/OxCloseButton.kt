/*
 * Draws a small cancel icon button that removes one chip from the shared field state when tapped.
 * The button is sized to 32.dp, and the minimum interactive size is lowered to match.
 */
package so.rework.app.ui.components.chiptextfield

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.chiptextfield.core.OxChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState

@Composable
fun <T : OxChip> OxCloseButton(
    state: OxChipTextFieldState<T>,
    chip: T
) {
    // Material3 components that honour this local pad their touch target up to this minimum.
    // Setting it to 32.dp keeps that padding from growing the button past its explicit size.
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentSize provides 32.dp
    ) {
        // The lambda captures this chip, so each button removes only the chip it was built for.
        OxIconButton(
            onClick = {
                state.removeChip(chip)
            },
            modifier = Modifier.size(32.dp)
        ) {
            // With no content description, accessibility services do not announce the icon.
            Icon(
                imageVector = Icons.Rounded.Cancel,
                contentDescription = null
            )
        }
    }
}
