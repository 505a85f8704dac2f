/*
 * Collects pairs of first visible index and scroll offset, and turns each pair into an approximate
 * scroll distance since the previous emission. The previous pair lives in two caller-owned
 * MutableStates that this collector overwrites after each use. It then saves the raw position to
 * the component and reports the estimate with the total item count.
 */
package so.rework.app.ui.screens.mail.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

internal class MailListViewMailListViewClosure1x3x2x3x2(
    private val lazyListState: LazyListState,
    private val component: MailListComponent,
    private val previousFirstVisibleItemIndexState: MutableState<Int>,
    private val previousFirstVisibleItemScrollOffsetState: MutableState<Int>
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val (currentIndex, currentOffset) = value

        val indexDelta = currentIndex - previousFirstVisibleItemIndexState.value
        val offsetDelta = currentOffset - previousFirstVisibleItemScrollOffsetState.value
        // Approximate scrolled distance, using the first visible item's size per skipped item
        val firstVisibleItem = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()
        // For example, going from (4, 30) to (6, 10) with a first item of size 100 gives 2*100 +
        // (10-30) = 180. The result is negative when scrolling back, and it falls back to the
        // offset change alone when nothing is visible.
        val totalScrollOffset = indexDelta * (firstVisibleItem?.size ?: 0) + offsetDelta

        // The stored pair must be updated only after the deltas are computed, or every delta would
        // be zero.
        previousFirstVisibleItemIndexState.value = currentIndex
        previousFirstVisibleItemScrollOffsetState.value = currentOffset

        component.saveScrollPos(currentIndex, currentOffset)
        component.trackListScroll(currentIndex, totalScrollOffset, lazyListState.layoutInfo.totalItemsCount)
    }
}
