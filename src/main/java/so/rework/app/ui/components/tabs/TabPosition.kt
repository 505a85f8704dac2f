/*
 * Describes a tab's horizontal span and draws the selection indicator only for a valid index.
 */
package so.rework.app.ui.components.tabs

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

@Immutable
data class TabPosition(
    val left: Dp,
    val width: Dp,
) {
    /**
     * The right edge is left plus width; for example, left 16 dp and width 80 dp give 96 dp.
     */
    val right: Dp
        get() = left + width
}

internal enum class SubComposeID {
    PRE_CALCULATE_ITEM,
    ITEM,
    INDICATOR,
}

@Composable
internal fun TabIndicator(
    positions: List<TabPosition>,
    selectPosition: Int,
    animationSpec: AnimationSpec<Dp>,
    indicatorColor: Color,
    indicatorShape: Shape,
) {
    // An index outside positions, such as -1 or any index on an empty list, draws nothing.
    if (selectPosition in positions.indices) {
        OxTabScrollableRowOxTabScrollableRowClosure1x2x1x1(
            positions,
            selectPosition,
            animationSpec,
            indicatorColor,
            indicatorShape,
        ).invoke()
    }
}
