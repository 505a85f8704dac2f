package so.rework.app.ui.components.emoji

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The emoji tab shown as selected ([selectedTabIndex]) for the grid position, and the way back:
 * [selectTab] scrolls the grid to the first item of a tab.
 */
internal class EmojiTabSyncState(
    val selectedTabIndex: Int,
    private val lazyGridState: LazyGridState,
    private val coroutineScope: CoroutineScope,
    private val syncedIndices: List<Int>,
    private val smoothScroll: Boolean,
) {
    /**
     * A tabIndex outside syncedIndices does nothing. The scroll runs later in coroutineScope, and
     * selectedTabIndex is not changed here.
     */
    fun selectTab(tabIndex: Int) {
        val itemIndex = syncedIndices.getOrNull(tabIndex) ?: return
        coroutineScope.launch {
            if (smoothScroll) {
                lazyGridState.animateScrollToItem(itemIndex)
            } else {
                lazyGridState.scrollToItem(itemIndex)
            }
        }
    }
}
