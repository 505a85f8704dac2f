package so.rework.app.ui.screens.mail.list.component.item

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import so.rework.app.ui.components.buttons.OxIconButton

/** A small icon button of a mail-list row (important marker, flags). */
@Composable
fun ToolbarIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // Only forwards to OxIconButton, with content as its icon.
    OxIconButton(onClick = onClick, modifier = modifier, enabled = enabled, icon = content)
}
