/*
 * Log tag and the distance and hold thresholds that shouldStartTimedDrag checks before it accepts
 * a drag.
 */
package so.rework.app.ui.screens.calendar.views.days

internal data class TimedDragConfig(
    val logTag: String,
    val minDistancePx: Float,
    val minHoldDurationMs: Long,
)
