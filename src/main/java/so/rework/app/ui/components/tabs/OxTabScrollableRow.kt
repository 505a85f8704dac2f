/*
 * Shows a horizontally scrollable row of tab chips inside a shaped surface, with an indicator
 * strip under the tabs. The content in tabItem is measured twice through SubcomposeLayout. The
 * first pass finds the widest and tallest chip. The second pass measures the chips for placement
 * and can force each one to that widest width. The resulting widths give TabPosition offsets,
 * which both the indicator and the chip placement use, so the two stay aligned. Drag gestures
 * scroll the same ScrollState that horizontalScroll reads.
 */
package so.rework.app.ui.components.tabs

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun OxTabScrollableRow(
    containerColor: Color = RendaVanTheme.colorScheme.tabContainer,
    indicatorColor: Color = RendaVanTheme.colorScheme.tabIndicator,
    containerShape: Shape = CircleShape,
    indicatorShape: Shape = RoundedCornerShape(2),
    paddingValues: PaddingValues = PaddingValues(4.dp),
    animationSpec: AnimationSpec<Dp> = tween(150, easing = FastOutSlowInEasing),
    fixedSize: Boolean = false,
    selectedPos: Int = 0,
    scrollState: ScrollState = rememberScrollState(),
    tabItem: @Composable () -> Unit
) {
    // The drag callback below is not a suspend function, but scrollBy is, so each delta is
    // launched in this scope.
    val scope = rememberCoroutineScope()
    Surface(
        shape = containerShape,
        color = containerColor
    ) {
        // The drag delta is negated before scrolling, so dragging the finger toward the end moves
        // the content back toward the start.
        SubcomposeLayout(
            modifier = Modifier
                .padding(paddingValues)
                .horizontalScroll(scrollState)
                .draggable(
                    orientation = Orientation.Horizontal,
                    state = rememberDraggableState { delta ->
                        scope.launch { scrollState.scrollBy(-delta) }
                    }
                )
                .selectableGroup()
        ) { constraints ->
            // PRE_CALCULATE_ITEM means calculate the maximum
            // size of all the elements.
            val chipMeasureables = subcompose(
                SubComposeID.PRE_CALCULATE_ITEM,
                tabItem
            ).map {
                // Inside horizontalScroll the max width is unbounded, so each chip measures at its
                // own preferred width here.
                it.measure(constraints)
            }

            // If tabItem emits nothing, the count is 0 and both maxima below fall back to 0, so
            // the row has zero width and height.
            val itemCount = chipMeasureables.size

            // Get the maximum width of all tabs(chips).
            val maxWidth = chipMeasureables.maxOfOrNull { it.width } ?: 0

            // Get the maximum height of all tabs(chips).
            // We should make the container and the indicator
            // as the same length with the tab.
            val maxItemHeight = chipMeasureables.maxOfOrNull { it.height } ?: 0
            // Each slot id can be subcomposed only once per measure pass, so the same tabItem
            // content is composed again under a separate id for the real measurement.
            val chips = subcompose(SubComposeID.ITEM, tabItem)
            val placeables = chips
                .map { measurable ->
                    measurable.measure(
                        if (fixedSize) {
                            // With fixedSize, chips measuring 40, 60 and 50 px wide are all
                            // measured at exactly 60 px, and each is at least as tall as the
                            // tallest chip.
                            constraints.copy(
                                minWidth = maxWidth,
                                maxWidth = maxWidth,
                                minHeight = maxItemHeight
                            )
                        } else {
                            constraints
                        }
                    )
                }


            // Each left edge is the sum of the widths before it. Widths 40, 60 and 50 give lefts
            // of 0, 40 and 100. With fixedSize and a 60 px maximum, the lefts are 0, 60 and 120.
            val tabPositions = placeables
                .mapIndexed { index, placeable ->
                    val w = if (fixedSize) {
                        maxWidth
                    } else {
                        placeable.width
                    }

                    val position = if (fixedSize) {
                        maxWidth * index
                    } else {
                        placeables.take(index).sumOf {
                            it.width
                        }
                    }

                    TabPosition(
                        left = position.toDp(),
                        width = w.toDp()
                    )
                }

            // This is the total content width that horizontalScroll scrolls across: 150 px for the
            // uneven example and 180 px for the fixed one.
            val layoutWidth = if (fixedSize) {
                maxWidth * itemCount
            } else {
                placeables.sumOf { it.width }
            }

            // Without fixedSize, shorter chips are not stretched to this height, so they sit at
            // the top of the row.
            val layoutHeight = maxItemHeight

            layout(layoutWidth, layoutHeight) {
                // Put INDICATOR before ITEM
                // to make the indicator display in the bottom of the tab.
                subcompose(SubComposeID.INDICATOR) {
                    // The indicator gets every tab position plus selectedPos, so it can move
                    // between tabs using animationSpec.
                    TabIndicator(
                        positions = tabPositions,
                        selectPosition = selectedPos,
                        animationSpec = animationSpec,
                        indicatorColor = indicatorColor,
                        indicatorShape = indicatorShape
                    )
                }.forEach {
                    // The strip is measured at the full row width and 2 dp tall, then placed so
                    // its bottom edge meets the bottom of the row. It is placed before the chips,
                    // so the chips draw over it.
                    val placeable = it.measure(Constraints.fixed(layoutWidth, 2.dp.roundToPx()))
                    placeable.placeRelative(0, maxItemHeight - 2.dp.roundToPx())
                }
                // These x offsets, in pixels, repeat the left edges used for tabPositions, which
                // keeps each chip over its indicator slot. Every chip is placed at y = 0.
                placeables.forEachIndexed { index, placeable ->
                    placeable.placeRelative(
                        if (fixedSize) {
                            maxWidth * index
                        } else {
                            placeables.take(index).sumOf {
                                it.width
                            }
                        },
                        0
                    )
                }
            }
        }
    }
}
