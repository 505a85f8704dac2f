/*
 * Carries the pixel geometry of one event's rectangle in a day view along with its EventWrapper.
 * It converts the height and width to Dp with the caller's Density.
 */
package so.rework.app.ui.screens.calendar.views.days

import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import so.rework.app.ui.screens.calendar.views.EventWrapper

@Stable
internal data class EventRectAndTextOfDayViewProps(
    val eventWidth: Float,
    val xOffset: Float,
    val topPosition: Float,
    val bottomPosition: Float,
    val wrapper: EventWrapper
) {

    /**
     * Height is the bottom position minus the top position in pixels. For example, 180f minus 60f
     * at density 2 gives 60.dp.
     */
    fun eventHeightDp(density: Density): Dp {
        return with(density) {
            (bottomPosition - topPosition).toDp()
        }
    }

    /**
     * Width is stored already in pixels, so only the density conversion is applied.
     */
    fun eventWidthDp(density: Density): Dp {
        return with(density) {
            eventWidth.toDp()
        }
    }
}
