/*
 * Keeps an emoji tab selection in step with grid scrolling: remembered state holds the selected
 * tab, a coroutine watching layout changes updates it, and the result is returned with the grid
 * state, a remembered scope, the indices and the scroll flag.
 */
package so.rework.app.ui.components.emoji

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow

// Mediator in charge of synchronizing emoji state between tabs and paging
@Composable
internal fun lazyGridTabSync(
    syncedIndices: List<Int>,
    lazyGridState: LazyGridState = rememberLazyGridState(),
    smoothScroll: Boolean = false,
): EmojiTabSyncState {
    // Reactive tab index (default 0)
    var selectedTabIndex by remember { mutableStateOf(0) }

    // Update tab index based on currently visible lazy grid items
    LaunchedEffect(lazyGridState) {
        snapshotFlow { lazyGridState.layoutInfo }.collect {
            val firstVisibleItemIndex = lazyGridState.firstVisibleItemIndex
            // With starts [0, 30, 80] and item 45 first visible, the last start not past 45 is 30,
            // so tab 1 is chosen.
            val tabIndex = syncedIndices.indexOfLast { it <= firstVisibleItemIndex }
            // On -1, when no start is at or before that item, the earlier tab stays selected.
            if (tabIndex >= 0) {
                selectedTabIndex = tabIndex
            }
        }
    }

    val coroutineScope = rememberCoroutineScope()

    return EmojiTabSyncState(
        selectedTabIndex = selectedTabIndex,
        lazyGridState = lazyGridState,
        coroutineScope = coroutineScope,
        syncedIndices = syncedIndices,
        smoothScroll = smoothScroll,
    )
}
