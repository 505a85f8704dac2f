/*
 * Splitter for the chat split panes. It always draws a 1 dp divider line, and adds a draggable
 * handle with a horizontal-resize cursor when resizable is true.
 */
package so.rework.app.ui.windows

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.awt.Cursor
import org.jetbrains.compose.splitpane.ExperimentalSplitPaneApi
import org.jetbrains.compose.splitpane.SplitterScope
import so.rework.app.ui.theme.RendaVanTheme

@OptIn(ExperimentalSplitPaneApi::class)
fun SplitterScope.ChatPaneSplitter(resizable: Boolean = true, width: Dp = 1.dp) {
    // The visible line stays 1 dp whatever width is passed; width only sets the size of the
    // handle's drag area.
    visiblePart {
        Box(
            Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(RendaVanTheme.colorScheme.dividerColor)
        )
    }
    if (resizable) {
        handle {
            // markAsHandle makes this box the drag target; at the default width of 1 dp it is
            // exactly as wide as the line.
            Box(
                Modifier
                    .markAsHandle()
                    .pointerHoverIcon(PointerIcon(Cursor(Cursor.E_RESIZE_CURSOR)))
                    .width(width)
                    .fillMaxHeight()
            )
        }
    }
}
