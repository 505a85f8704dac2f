/*
 * Holds fixed window and pane sizes and exposes one shared instance as RendaVanTheme.windowSize.
 * Initial sizes are DpSize values for Compose window state. Minimum sizes are AWT Dimension values
 * in plain integers, and toDimension converts from the first form to the second.
 */
package so.rework.app.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import java.awt.Dimension

class RendaVanWindowSizes {
    val mainWindowInitSize = DpSize(1280.dp, 800.dp)
    val mainWindowMinSize = Dimension(960, 600)
    val accountSetupWindowInitSize = DpSize(960.dp, 680.dp)
    val accountSetupWindowMinSize = Dimension(800, 600)
    val composeWindowInitSize = DpSize(900.dp, 720.dp)
    val composeWindowMinSize = Dimension(640, 480)
    val minimumWindow = Dimension(640, 480)
    val chatMemberListWindowSize = DpSize(400.dp, 560.dp)
    val chatMemberListWindowExpandedSize = DpSize(720.dp, 560.dp)
    val chatDrawerViewMinWidth: Dp = 240.dp
    val chatListViewMinWidth: Dp = 280.dp
    val chatMessageViewMinWidth: Dp = 400.dp
    val chatCommentViewMinWidth: Dp = 320.dp
    val mailFolderViewMinWidth: Dp = 220.dp
    val mailSplitHorizontalListMinWidth: Dp = 320.dp
    val mailSplitHorizontalDetailMinWidth: Dp = 480.dp
}

private val windowSizes = RendaVanWindowSizes()

val RendaVanTheme.windowSize: RendaVanWindowSizes
    get() = windowSizes

/**
 * Drops the fractional part and reuses dp numbers as AWT units without density scaling:
 * DpSize(100.7.dp, 50.dp) becomes Dimension(100, 50).
 */
fun DpSize.toDimension(): Dimension = Dimension(width.value.toInt(), height.value.toInt())
