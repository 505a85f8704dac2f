package so.rework.app.ui.components.buttons

import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import so.rework.app.extension.handOnHover
import so.rework.app.extension.runIf

@Composable
fun OxIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: IconButtonColors = IconButtonDefaults.iconButtonColors(),
    icon: @Composable () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier.runIf(enabled) { handOnHover() },
        enabled = enabled,
        colors = colors,
        content = icon,
    )
}
