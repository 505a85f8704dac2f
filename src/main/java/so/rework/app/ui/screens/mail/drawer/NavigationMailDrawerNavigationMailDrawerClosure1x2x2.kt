/*
 * Collects pairs of first visible item index and scroll offset from a lazy list and turns each
 * pair into an approximate pixel distance scrolled since the previous pair. The previous pair
 * lives in the two MutableStates, which are read and then overwritten on every emit. The current
 * index, the distance and the list's total item count are then passed to
 * component.trackListScroll.
 */
package so.rework.app.ui.screens.mail.drawer

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class NavigationMailDrawerNavigationMailDrawerClosure1x2x2(
    private val lazyListState: LazyListState,
    private val component: NavigationMailDrawerComponent,
    private val previousFirstVisibleItemIndexState: MutableState<Int>,
    private val previousFirstVisibleItemScrollOffsetState: MutableState<Int>
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val (currentFirstVisibleItemIndex, currentFirstVisibleItemScrollOffset) = value
        // Approximates the scrolled distance using the size of the first visible item.
        val offsetDy = run {
            val indexDiff =
                currentFirstVisibleItemIndex - readPreviousFirstVisibleItemIndex(previousFirstVisibleItemIndexState)
            val scrollOffsetDiff =
                currentFirstVisibleItemScrollOffset - readPreviousFirstVisibleItemScrollOffset(
                    previousFirstVisibleItemScrollOffsetState
                )
            // With no visible items the height is 0, so only the offset difference counts.
            val itemHeight =
                lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()?.let { it.size } ?: 0
            // Example: previous (2, 30), current (3, 10), first item size 100 gives 1 * 100 + (10
            // - 30) = 80.
            indexDiff * itemHeight + scrollOffsetDiff
        }
        // This runs only after offsetDy is computed; storing first would make both differences
        // zero.
        writePreviousFirstVisibleItemIndex(
            previousFirstVisibleItemIndexState,
            currentFirstVisibleItemIndex
        )
        writePreviousFirstVisibleItemScrollOffset(
            previousFirstVisibleItemScrollOffsetState, currentFirstVisibleItemScrollOffset
        )
        // totalItemsCount is read when each pair is handled.
        component.trackListScroll(
            currentFirstVisibleItemIndex, offsetDy, lazyListState.layoutInfo.totalItemsCount
        )
    }
}
