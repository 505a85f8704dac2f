/*
 * Scrolls a lazy mail list to a requested list position, either jumping to the first item or
 * bringing one conversation into view by looking up its id in the conversation list held in
 * Compose state.
 */
package so.rework.app.ui.screens.mail.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.collections.immutable.ImmutableList
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.ui.model.ListPosition

internal class MailListViewMailListViewClosure1x5x1(
    private val lazyListState: LazyListState,
    private val conversations: State<ImmutableList<ConversationViewData>>,
) : suspend (ListPosition) -> Unit {
    override suspend fun invoke(position: ListPosition) {
        when (position) {
            is ListPosition.MoveToTop -> lazyListState.scrollToItem(0, 0)
            is ListPosition.MoveToPosition -> {
                // A parent id takes precedence, so a position that has one scrolls to that
                // parent's row; the visibility check then compares this id against the lazy list's
                // item keys.
                val id = position.parentId ?: position.id
                // Scroll only when the target item is not already visible and exists in the list
                if (
                    lazyListState.layoutInfo.visibleItemsInfo.find { it.key == id } == null &&
                    conversations.value.indexOfFirst { it.id == id }
                        .takeIf { it != -1 }
                        ?.also { lazyListState.scrollToItem(it, 0) } != null
                ) {
                    return
                }
            }
        }
    }
}
