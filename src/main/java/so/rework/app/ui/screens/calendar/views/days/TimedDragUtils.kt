/*
 * Decides whether a pointer gesture on an event should start a drag, and at which minute inside
 * the event it was grabbed. shouldStartTimedDrag checks, in order, that the event is editable,
 * that the offset is specified, the minimum distance and the minimum hold. It then turns the
 * vertical offset into minutes through offsetToMinutes and clamps that value to the event's
 * duration. Each rejection and the acceptance are logged at verbose level, and every log line
 * includes the text built by describeOffset.
 */
package so.rework.app.ui.screens.calendar.views.days

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import com.ninefolders.hd3.LogTimber

import java.util.Locale

import kotlin.math.max

import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent

/**
 * Locale.US keeps the decimal separator a dot whatever the device locale is.
 */
private fun Float.formatToTwoDecimals(): String = "%.2f".format(Locale.US, this.toDouble())

/**
 * Unspecified offsets get a fixed label, because their coordinates are NaN and would format
 * meaninglessly.
 */
internal fun describeOffset(offset: Offset, density: Density): String {
    if (offset == Offset.Unspecified) {
        return "offset=Unspecified"
    }

    val pixelX = offset.x
    val pixelY = offset.y
    val distance = offset.getDistance()
    val dpX = with(density) { pixelX.toDp() }
    val dpY = with(density) { pixelY.toDp() }
    val dpDistance = with(density) { distance.toDp() }

    return "distancePx=${distance.formatToTwoDecimals()}, distanceDp=${dpDistance.value.formatToTwoDecimals()}, " +
        "offsetPx=(${pixelX.formatToTwoDecimals()}, ${pixelY.formatToTwoDecimals()}), " +
        "offsetDp=(${dpX.value.formatToTwoDecimals()}, ${dpY.value.formatToTwoDecimals()})"
}

/**
 * Returns null for an unspecified offset, or for a non-positive hour height that would make the
 * minute height zero or negative.
 */
internal fun offsetToMinutes(
    offset: Offset,
    density: Density,
    hourHeight: Dp,
    divider: Dp,
): Int? {
    if (offset == Offset.Unspecified) {
        return null
    }

    val hourHeightPx = with(density) { hourHeight.toPx() }
    if (hourHeightPx <= 0f) {
        return null
    }

    val timeLineDividerPx = with(density) { divider.toPx() }
    val minuteHeightPx = hourHeightPx / 60f
    // Each hour block spans the hour height plus the divider below it.
    val blockHeight = hourHeightPx + timeLineDividerPx
    // A negative y is clamped to zero, so a position above the top counts as minute 0.
    val safeOffsetY = offset.y.coerceAtLeast(0f)
    val hours = (safeOffsetY / blockHeight).toInt().coerceAtLeast(0)
    // Example: hour 60px, divider 1px, y 100 gives block 61, hours 1, remainder 39px, so 39
    // minutes and a result of 99. At y 60.5, inside the divider, minutes would reach 60, so they
    // are capped at 59.
    val minutes = ((safeOffsetY - hours * blockHeight) / minuteHeightPx).toInt().coerceIn(0, 59)

    return hours * 60 + minutes
}

internal fun shouldStartTimedDrag(
    config: TimedDragConfig,
    component: CalendarViewComponent,
    event: Event,
    offset: Offset,
    holdDurationMs: Long?,
    density: Density,
    hourHeight: Dp,
    divider: Dp,
    eventDurationMinutes: Int,
): TimedDragStart? {
    // A null hold means no hold time was measured; the hold check below is then skipped.
    val holdLabel = holdDurationMs?.toString() ?: "n/a"
    val offsetDescription = describeOffset(offset, density)

    if (!event.canEventEditable()) {
        LogTimber.tag(config.logTag)
            .v(
                "Skip drag start (ALL): eventId=${event.id} not editable, hold=${holdLabel}ms, " +
                    offsetDescription,
            )
        return null
    }

    if (offset == Offset.Unspecified) {
        LogTimber.tag(config.logTag)
            .v(
                "Skip drag start (ALL): offset unspecified for eventId=${event.id}, hold=${holdLabel}ms, " +
                    offsetDescription,
            )
        return null
    }

    // The distance uses both axes of the offset, not only y.
    val distance = offset.getDistance()
    if (distance < config.minDistancePx) {
        LogTimber.tag(config.logTag)
            .v(
                "Skip drag start (ALL): distance below threshold for eventId=${event.id}, " +
                    "hold=${holdLabel}ms, $offsetDescription",
            )
        return null
    }

    if (holdDurationMs != null && holdDurationMs < config.minHoldDurationMs) {
        LogTimber.tag(config.logTag)
            .v(
                "Skip drag start (ALL): hold=${holdLabel}ms (<${config.minHoldDurationMs}ms), " +
                    offsetDescription,
            )
        return null
    }

    // Clamps to the event's last minute. max keeps the upper bound at 0 for zero or negative
    // durations, so coerceIn never gets an inverted range, which would throw.
    val offsetMinutes = offsetToMinutes(
        offset = offset,
        density = density,
        hourHeight = hourHeight,
        divider = divider,
    )?.coerceIn(0, max(0, eventDurationMinutes - 1))

    // Since the unspecified offset was already rejected, null here comes only from a non-positive
    // hour height.
    if (offsetMinutes == null) {
        LogTimber.tag(config.logTag)
            .v(
                "Skip drag start (ALL): unable to calculate offset minutes for eventId=${event.id}, " +
                    "hold=${holdLabel}ms, $offsetDescription",
            )
        return null
    }

    LogTimber.tag(config.logTag)
        .v(
            "Start drag (ALL): eventId=${event.id}, hold=${holdLabel}ms, " +
                "offsetMinutes=$offsetMinutes, $offsetDescription",
        )

    return TimedDragStart(offsetMinutes = offsetMinutes)
}
