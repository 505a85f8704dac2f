/*
 * Turns each scroll-move request from DefaultMailListComponent into an action on the mail list.
 * Jumps to the top, bottom, next page or previous page animate the LazyListState, while next and
 * previous item move keyboard focus through the FocusManager held in focusManagerState. Focus
 * moves do nothing while that state holds null. Page moves read the visible items from the current
 * layout, so they have no effect until the list has been laid out.
 */
package so.rework.app.ui.screens.mail.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class MailListViewMailListViewClosure1x2x1(
    private val lazyListState: LazyListState,
    private val focusManagerState: MutableState<FocusManager?>
) : suspend (DefaultMailListComponent.ScrollMoveState) -> Unit {
    override suspend fun invoke(state: DefaultMailListComponent.ScrollMoveState) {
        when (state) {
            DefaultMailListComponent.ScrollMoveState.ScrollToTop -> {
                lazyListState.animateScrollToItem(0)
            }

            DefaultMailListComponent.ScrollMoveState.ScrollToBottom -> {
                // An empty list has a count of 0, so the coercion scrolls to index 0 instead of
                // -1.
                val lastIndexItem = (lazyListState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)
                lazyListState.animateScrollToItem(lastIndexItem)
            }

            DefaultMailListComponent.ScrollMoveState.ScrollToNextItem -> {
                focusManagerState.value?.moveFocus(FocusDirection.Next)
            }

            DefaultMailListComponent.ScrollMoveState.ScrollToPreviousItem -> {
                focusManagerState.value?.moveFocus(FocusDirection.Previous)
            }

            DefaultMailListComponent.ScrollMoveState.ScrollToNextPage -> {
                // With no visible items there is nothing to page from, so the request is dropped.
                // Otherwise the next page starts just past the last visible item: if items 10..17
                // are visible, the list scrolls to 18.
                val lastItem = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull() ?: return
                val nextPageFirstItem = lastItem.index + 1
                lazyListState.animateScrollToItem(nextPageFirstItem)
            }

            DefaultMailListComponent.ScrollMoveState.ScrollToPreviousPage -> {
                val visibleItems = lazyListState.layoutInfo.visibleItemsInfo
                val firstItem = visibleItems.firstOrNull()
                val lastItem = visibleItems.lastOrNull()
                if (firstItem == null || lastItem == null) return
                // The page size is the index span of the visible items, which is one less than
                // their count. For example, if items 20..27 are visible, the span is 7 and the
                // list scrolls to 13. If item 3 is first, the target is coerced up to 0.
                val pageSize = lastItem.index - firstItem.index
                val prevPageFirstItem = (firstItem.index - pageSize).coerceAtLeast(0)
                lazyListState.animateScrollToItem(prevPageFirstItem)
            }
        }
    }
}
