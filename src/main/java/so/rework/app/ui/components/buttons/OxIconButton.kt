/*
 * Draws either a Material IconButton holding the icon alone or, when word is given, a TextButton
 * with the icon and the word on one line. The word branch takes its content color from
 * LocalContentColor and ignores colors, so colors only applies without a word. Both branches pass
 * handOnHover to runIf with enabled as the condition.
 */
package so.rework.app.ui.components.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import so.rework.app.extension.handOnHover
import so.rework.app.extension.runIf

/** An icon button; with [word], the word stands beside the icon (the stand-in art is a plain shape that does not tell buttons apart). */
@Composable
fun OxIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: IconButtonColors = IconButtonDefaults.iconButtonColors(),
    word: String? = null,
    icon: @Composable () -> Unit,
) {
    // An empty string still counts as a word and takes this branch; only null falls through to the
    // plain icon button.
    if (word != null) {
        TextButton(
            onClick = onClick,
            modifier = modifier.runIf(enabled) { handOnHover() },
            enabled = enabled,
            colors = ButtonDefaults.textButtonColors(contentColor = LocalContentColor.current),
            contentPadding = PaddingValues(horizontal = 8.dp),
        ) {
            icon()
            // maxLines = 1 keeps a long word from making the button taller.
            Text(word, modifier = Modifier.padding(start = 4.dp), fontSize = 12.sp, maxLines = 1)
        }
        // Without this return, the IconButton below would also be drawn.
        return
    }
    IconButton(
        onClick = onClick,
        modifier = modifier.runIf(enabled) { handOnHover() },
        enabled = enabled,
        colors = colors,
        content = icon,
    )
}
