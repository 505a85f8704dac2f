/*
 * Turns an anchor's window bounds, the window size and the popup's size into the popup's offset
 * along one axis. Each factory returns a new lambda. The horizontal ones that depend on reading
 * direction mirror themselves for right-to-left layouts. Nothing here clamps the result, so it may
 * be negative or run past the window.
 */
package so.rework.app.ui.screens.calendar.details

import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/** Candidate places for a popup beside its anchor, along one axis. */
internal object MenuPosition {
    fun interface Horizontal {
        fun position(anchorBounds: IntRect, windowSize: IntSize, menuWidth: Int, layoutDirection: LayoutDirection): Int
    }

    fun interface Vertical {
        fun position(anchorBounds: IntRect, windowSize: IntSize, menuHeight: Int): Int
    }

    /**
     * In left-to-right, the popup's start sits at the anchor's right edge. In right-to-left, the
     * popup ends at the anchor's left edge: an anchor left of 100 and a width of 40 give 60.
     */
    fun startToAnchorEnd(): Horizontal = Horizontal { anchor, _, width, dir ->
        if (dir == LayoutDirection.Ltr) anchor.right else anchor.left - width
    }

    fun endToAnchorStart(): Horizontal = Horizontal { anchor, _, width, dir ->
        if (dir == LayoutDirection.Ltr) anchor.left - width else anchor.right
    }

    fun leftToWindowLeft(): Horizontal = Horizontal { _, _, _, _ -> 0 }

    fun rightToWindowRight(): Horizontal = Horizontal { _, window, width, _ -> window.width - width }

    fun centerToAnchorCenterHorizontal(): Horizontal = Horizontal { anchor, _, width, _ ->
        anchor.center.x - width / 2
    }

    fun centerToAnchorCenterVertical(): Vertical = Vertical { anchor, _, height -> anchor.center.y - height / 2 }

    fun topToWindowTop(): Vertical = Vertical { _, _, _ -> 0 }

    fun bottomToWindowBottom(): Vertical = Vertical { _, window, height -> window.height - height }
}
