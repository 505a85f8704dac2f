/*
 * Lays out a horizontal row of tabs inside a Surface, with an indicator strip along its bottom
 * edge. The tabItem content is composed twice: the first pass measures each item with the incoming
 * constraints to find the widest and tallest, and the second pass measures again, forcing every
 * item to that width when fixedSize is true. Each tab's left offset and width are converted to Dp
 * and passed, with selectedPos and the indicator styling, to OxTabRowOxTabRowClosure1x1x1x1, which
 * is subcomposed as the indicator. Tabs are then placed left to right at y = 0.
 */
package so.rework.app.ui.components.tabs

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun OxTabRow(
    containerColor: Color = RendaVanTheme.colorScheme.tabBackground,
    containerShape: Shape = RectangleShape,
    containerPadding: PaddingValues = PaddingValues(0.dp),
    indicatorColor: Color = RendaVanTheme.colorScheme.tabIndicator,
    indicatorShape: Shape = RectangleShape,
    indicatorHeight: Dp = 2.dp,
    indicatorPadding: PaddingValues = PaddingValues(horizontal = 4.dp),
    animationSpec: AnimationSpec<Dp> = tween(
        durationMillis = 150,
        easing = FastOutSlowInEasing,
    ),
    fixedSize: Boolean = true,
    selectedPos: Int = 0,
    tabItem: @Composable () -> Unit,
) {
    Surface(
        shape = containerShape,
        color = containerColor
    ) {
        SubcomposeLayout(
            modifier = Modifier
                .padding(containerPadding)
                .selectableGroup()
        ) { constraints ->
            val tabMeasurables =
                subcompose(SubComposeID.PRE_CALCULATE_ITEM, tabItem).map {
                    // These first-pass placeables are only read for their sizes and are never
                    // placed.
                    it.measure(constraints)
                }
            val itemsCount = tabMeasurables.size

            // With no items, maxOfOrNull gives null, so an empty row measures 0 by 0.
            val maxItemWidth = tabMeasurables.maxOfOrNull { it.width } ?: 0
            val maxItemHeight = tabMeasurables.maxOfOrNull { it.height } ?: 0
            val tabPlacables = subcompose(SubComposeID.ITEM, tabItem).map {
                it.measure(
                    if (fixedSize) {
                        // In fixed mode every tab is exactly as wide as the widest item and at
                        // least as tall as the tallest, e.g. items 40, 60 and 50 px wide all
                        // become 60 px.
                        constraints.copy(
                            minWidth = maxItemWidth,
                            maxWidth = maxItemWidth,
                            minHeight = maxItemHeight
                        )
                    } else {
                        constraints
                    }
                )
            }

            val tabPositions = tabPlacables.mapIndexed { index, placeable ->
                TabPosition(
                    left = if (fixedSize) {
                        // Fixed mode gives equal slots, so for 60 px tabs the offsets are 0, 60,
                        // 120.
                        maxItemWidth * index
                    } else {
                        // Otherwise the offset is the sum of all earlier widths, e.g. widths 40,
                        // 60, 50 give 0, 40, 100; each tab re-sums its predecessors.
                        tabPlacables.take(index).sumOf { it.width }
                    }.toDp(),
                    width = if (fixedSize) {
                        maxItemWidth
                    } else {
                        placeable.width
                    }.toDp()
                )
            }

            val tabRowWidth = if (fixedSize) {
                // Row width is 3 × 60 = 180 px in fixed mode, while the same tabs give 40 + 60 +
                // 50 = 150 px otherwise.
                maxItemWidth * itemsCount
            } else {
                tabPlacables.sumOf { it.width }
            }
            layout(
                width = tabRowWidth,
                height = maxItemHeight
            ) {
                // The indicator is subcomposed inside the placement block, after tabPositions is
                // computed, and is measured to the full row width and indicator height.
                subcompose(
                    SubComposeID.INDICATOR,
                    OxTabRowOxTabRowClosure1x1x1x1(
                        tabPositions,
                        selectedPos,
                        animationSpec,
                        indicatorHeight,
                        indicatorPadding,
                        indicatorColor,
                        indicatorShape,
                    )
                ).forEach { measurable ->
                    measurable.measure(
                        Constraints.fixed(
                            width = tabRowWidth,
                            height = indicatorHeight.roundToPx()
                        )
                    ).placeRelative(
                        x = 0,
                        y = maxItemHeight - indicatorHeight.roundToPx()
                    )
                }

                // Tabs are placed after the indicator, so they draw over it, and x repeats the
                // rule used for tabPositions so the two stay aligned.
                tabPlacables.forEachIndexed { index, placeable ->
                    val x = if (fixedSize) {
                        maxItemWidth * index
                    } else {
                        tabPlacables.take(index).sumOf { it.width }
                    }
                    placeable.placeRelative(
                        x = x,
                        y = 0
                    )
                }

            }
        }
    }

}
