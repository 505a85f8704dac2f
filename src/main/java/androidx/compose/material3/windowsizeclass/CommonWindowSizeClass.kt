package androidx.compose.material3.windowsizeclass

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.DpSize
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.isChatPane

/**
 * Absolute width and height based window size class.
 *
 * See [CommonWindowWidthSizeClass] and [CommonWindowHeightSizeClass] for how these size classes are defined.
 *
 * @property widthSizeClass [CommonWindowWidthSizeClass] of the window.
 * @property heightSizeClass height [CommonWindowHeightSizeClass] of the window.
 * @property size window size; only kept for chat panes, [DpSize.Zero] otherwise.
 *
 * @see calculateWindowSizeClass
 */
@Immutable
class CommonWindowSizeClass private constructor(
    val widthSizeClass: CommonWindowWidthSizeClass,
    val heightSizeClass: CommonWindowHeightSizeClass,
    val size: DpSize = DpSize.Zero,
) {

    /**
     * Size is part of equality, so chat-pane instances differ whenever the window size changes,
     * while other screens compare equal as long as both classes match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommonWindowSizeClass) return false

        if (widthSizeClass != other.widthSizeClass) return false
        if (heightSizeClass != other.heightSizeClass) return false
        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        var result = widthSizeClass.hashCode()
        // Stays consistent with equals: every field that equals checks also feeds the hash.
        result = 31 * result + heightSizeClass.hashCode() + size.hashCode()
        return result
    }

    override fun toString(): String {
        // Size is left out of the text, so two unequal chat-pane instances can print the same
        // string.
        return "WindowSizeClass($widthSizeClass, $heightSizeClass)"
    }

    companion object {
        /**
         * Calculates the Material [CommonWindowSizeClass] for the provided [DpSize] instance.
         *
         * @param size [DpSize] representing the current window size
         * @param screenType screen the size class is calculated for
         * @return The [CommonWindowSizeClass] corresponding to the provided sizes
         */
        fun calculateFromSize(size: DpSize, screenType: ScreenType): CommonWindowSizeClass {
            // Throws IllegalArgumentException for a negative width; height is classified without
            // the screen type.
            val windowWidthSizeClass = CommonWindowWidthSizeClass.fromWidth(size.width, screenType)
            val windowHeightSizeClass = CommonWindowHeightSizeClass.fromHeight(size.height)

            // Only chat panes keep the size; every other screen stores DpSize.Zero, so equality
            // there depends on the two classes alone.
            return if (screenType.isChatPane) {
                CommonWindowSizeClass(windowWidthSizeClass, windowHeightSizeClass, size)
            } else {
                CommonWindowSizeClass(windowWidthSizeClass, windowHeightSizeClass)
            }
        }
    }
}
