/*
 * Gives Compose a ViewConfiguration with fixed gesture timings and a touch slop taken from the
 * constructor, which defaults to 8.
 */
package so.rework.app.ui.components.platform

import androidx.compose.ui.platform.ViewConfiguration

/**
 * `ViewConfiguration` with shorter tap and long-press timeouts and a configurable touch slop.
 */
class OxViewConfiguration(
    private val touchSlopOverride: Float = DEFAULT_TOUCH_SLOP,
) : ViewConfiguration {
    override val longPressTimeoutMillis: Long
        get() = 400L
    /**
     * A second tap must come within 200 ms to count as a double tap, and no sooner than the 50 ms
     * minimum below.
     */
    override val doubleTapTimeoutMillis: Long
        get() = 200L
    override val doubleTapMinTimeMillis: Long
        get() = 50L
    override val touchSlop: Float
        get() = touchSlopOverride

    companion object {
        private const val DEFAULT_TOUCH_SLOP = 8f
    }
}
