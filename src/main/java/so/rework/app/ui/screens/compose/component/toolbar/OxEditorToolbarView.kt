/*
 * Lays the editor toolbar out as one row. Each item is sized by its intrinsic size and placed left
 * to right. Once an item would pass the available width, trailing items are dropped until an
 * overflow control fits after the last kept one. The index of the first dropped item is written to
 * goneCount, which the overflow slot receives along with isExpanded and the items. A link dialog
 * is shown while the component's showLinkPopup flow is true.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import so.rework.app.ui.components.MeasurableAndSize
import so.rework.app.ui.components.SlotsEnum
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

@Composable
fun OxEditorToolbarView(component: EditorToolbarComponent) {
    val showLinkPopup = component.showLinkPopup.collectAsState().value
    val displayText = component.displayText.collectAsState().value
    val url = component.url.collectAsState().value
    val linkType by component.linkType.collectAsState()
    val items = component.toolbarItems.collectAsState().value
    var visibleMore by remember { mutableStateOf(false) }
    // Index of the first item left out of the row, written during placement and shared with the
    // overflow slot.
    val goneCount = remember { mutableStateOf(0)}
    val isExpanded = remember { mutableStateOf(false) }

    // The overflow control is measured first so its width is known when deciding how many items to
    // drop.
    SubcomposeLayout(modifier = Modifier) { constraints ->
        val overFlow = subcompose(
            SlotsEnum.OVER,
            OxEditorToolbarViewOxEditorToolbarViewOverflowItemClosure1x1(isExpanded, items, goneCount, component)
        ).first().measure(constraints)

        val item = subcompose(
            SlotsEnum.ITEM,
            OxEditorToolbarViewOxEditorToolbarViewMeasurableItemsClosure1x1(items, component)
        )
        //포지션 위치
        val measurables = calcMeasurableRows(item, constraints)

        var currentX = 0
        // Every item sits at the same 8dp top offset inside a row that is always 51dp high.
        val currentY = 8.dp.roundToPx()

        for ((index, measurableAndSize) in measurables.withIndex()) {
            val isOverWidth = constraints.maxWidth < currentX + measurableAndSize.size.width
            when {
                // The first item is placed even if it is wider than the row.
                index == 0 -> {
                    measurableAndSize.location = IntOffset(0, currentY)
                    currentX += measurableAndSize.size.width
                }
                // Example: maxWidth 300, item widths 100, 150, 80 and overflow 60. Item 2 needs
                // 330, so item 1 is dropped (300 < 250+60) and currentX falls to 100. Item 0 is
                // kept, since 160 fits.
                isOverWidth -> {
                    for (i in index - 1 downTo -1) {
                        if (constraints.maxWidth < currentX + overFlow.width) {
                            currentX -= measurables[i].size.width
                            measurables[i].location = null
                        } else {
                            break
                        }
                    }

                    visibleMore = true
                    break
                }
                else -> {
                    measurableAndSize.location = IntOffset(currentX, currentY)

                    // This branch runs only when the item fits, so visibleMore becomes false and
                    // the overflow stays hidden when every item fits.
                    if (index == measurables.lastIndex) {
                        visibleMore = constraints.maxWidth < currentX + measurableAndSize.size.width
                    }
                    currentX += measurableAndSize.size.width
                }
            }
        }

        this@SubcomposeLayout.layout(constraints.maxWidth, 51.dp.roundToPx()) {
            for ((index, measurableAndSize) in measurables.withIndex()) {
                if (measurableAndSize.location == null) {
                    // In the example above this records 1. The loop stops here, so later items are
                    // not placed.
                    goneCount.value = index
                    break
                }

                measurableAndSize.location?.let {
                    // Items are remeasured against the full constraints rather than their
                    // intrinsic size.
                    measurableAndSize.measurable.measure(constraints).placeRelative(it)
                }
            }

            if (visibleMore) {
                // After any removals, currentX is the right edge of the last kept item.
                overFlow.placeRelative(IntOffset(currentX, currentY))
            }
        }
    }

    if (showLinkPopup) {
        LinkOptionDialog(
            defaultDisplayText = displayText, defaultUrl = url, defaultLinkType = linkType,
            onAdd = { url, anchorText ->
                component.onLink(url, anchorText, linkType)
                component.showLinkPopup(false)
            }, onConfirm = {
                component.showLinkPopup(false)
            })
    }
}

private fun calcMeasurableRows(measurableItems: List<Measurable>, constraints: Constraints): List<MeasurableAndSize> {
    return buildList {
        measurableItems.forEach { measurableItem ->
            val itemMaxSize = calcMaxIntrinsicSize(measurableItem, constraints)
            add(MeasurableAndSize(measurableItem, itemMaxSize))
        }
    }
}

/**
 * 지정된 카진 값을 충족하는 가장 넓은 크기 리턴
 * */
private fun calcMaxIntrinsicSize(measurable: Measurable, constraints: Constraints): IntSize {
    // Despite its name, maxNeedHeight holds the intrinsic width at the maximum height, and IntSize
    // takes it as the width.
    val maxNeedHeight = measurable.maxIntrinsicWidth(constraints.maxHeight)
    val maxNeedWidth = measurable.maxIntrinsicHeight(constraints.maxWidth)

    return IntSize(maxNeedHeight, maxNeedWidth)
}
