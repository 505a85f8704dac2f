/*
 * Classifies a window width as Compact or Expanded by comparing it with a threshold built from the
 * theme's minimum pane widths, and the threshold differs for chat panes and for mail screens. The
 * value class wraps an Int, so ordering follows that Int: Compact (0) sorts before Expanded (2).
 * CommonWindowSizeClass.calculateFromSize calls fromWidth with the window's width and screen type.
 */
package androidx.compose.material3.windowsizeclass

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.isChatPane
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.windowSize

@JvmInline
value class CommonWindowWidthSizeClass private constructor(private val value: Int) :
    Comparable<CommonWindowWidthSizeClass> {

    /**
     * Comparing the wrapped Ints lets callers write checks such as sizeClass >= Expanded.
     */
    override fun compareTo(other: CommonWindowWidthSizeClass): Int =
        value.compareTo(other.value)

    /**
     * Any wrapped value other than the two named ones gets an empty suffix.
     */
    override fun toString() = "WindowWidthSizeClass." + when (this) {
        Compact -> "Compact"
        Expanded -> "Expanded"
        else -> ""
    }

    companion object {

        val Compact = CommonWindowWidthSizeClass(0)

        val Expanded = CommonWindowWidthSizeClass(2)

        /**
         * A negative width throws IllegalArgumentException. Width equal to the threshold is
         * Expanded because the test is strictly less-than. For example, on a chat pane with
         * minimum widths of 200, 300 and 400 dp, the threshold is 64 + 900 = 964 dp, so a 900 dp
         * window is Compact.
         */
        internal fun fromWidth(width: Dp, screenType: ScreenType): CommonWindowWidthSizeClass {
            return when {
                width >= 0.dp -> {
                    if (screenType.isChatPane) {
                        // The dock width is added only on the chat branch.
                        val leftDockWidth = 64.dp // left dock width
                        val compactWidth = leftDockWidth + (RendaVanTheme.windowSize.chatDrawerViewMinWidth + RendaVanTheme.windowSize.chatListViewMinWidth + RendaVanTheme.windowSize.chatMessageViewMinWidth)
                        if (width < compactWidth) {
                            Compact
                        } else {
                            Expanded
                        }
                    } else {
                        // Mail screens add the folder, list and detail minimum widths with no dock
                        // width.
                        val compactWidth = RendaVanTheme.windowSize.mailFolderViewMinWidth + RendaVanTheme.windowSize.mailSplitHorizontalListMinWidth + RendaVanTheme.windowSize.mailSplitHorizontalDetailMinWidth
                        if (width < compactWidth) {
                            Compact
                        } else {
                            Expanded
                        }
                    }
                }
                else -> throw IllegalArgumentException("Width must not be negative")
            }
        }
    }
}
