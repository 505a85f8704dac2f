/*
 * Calls a load callback when a lazy list nears its end: derived state checks the last visible
 * item, and a coroutine collecting that check restarts whenever the item count changes.
 */
package so.rework.app.ui.components.pagedlist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyListState.OnBottomReached(buffer: Int = 0, onLoadMore: () -> Unit) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }

    val shouldLoadMore = remember {
        derivedStateOf {
            val lastItem =
                layoutInfo.visibleItemsInfo.lastOrNull()
                    ?: return@derivedStateOf true

            // With 20 items and buffer 3 this is true once index 16 or later is visible; an empty
            // visible list counts as reached.
            lastItem.index >= layoutInfo.totalItemsCount - 1 - buffer
        }
    }

    // Keying the effect on this count restarts collection after items arrive, and the new flow
    // emits again, so loading repeats while the list is still at its bottom.
    val totalItemsCount = layoutInfo.totalItemsCount

    val totalUpdatedOnLoadMore =
        remember<suspend CoroutineScope.() -> Unit>(onLoadMore) {
            {
                snapshotFlow { shouldLoadMore.value }.collect {
                    if (it) onLoadMore()
                }
            }
        }

    LaunchedEffect(totalItemsCount, totalUpdatedOnLoadMore)
}
