/*
 * Keeps two offset components and tests them for infinity or finiteness.
 */
package so.rework.app.ui.screens.compose.component.editor

import kotlin.math.abs

abstract class OffsetBase(
    private val dx: Double,
    private val dy: Double
) {
    fun isInfinite(): Boolean {
        return dx >= Double.POSITIVE_INFINITY || dy >= Double.POSITIVE_INFINITY
    }

    fun isFinite(): Boolean {
        // NaN fails both comparisons, so it is neither finite nor infinite.
        return abs(dx) <= Double.MAX_VALUE && abs(dy) <= Double.MAX_VALUE
    }
}
