/*
 * Scrolls a lazy list to a requested item, animated or instant, as the given move state says.
 */
package so.rework.app.ui.screens.chat.detail

import androidx.compose.foundation.lazy.LazyListState

internal class ChatDetailViewChatMessageListViewClosure2x1(
    private val scrollState: LazyListState,
) : suspend (ChatDetailScrollMoveState) -> Unit {
    override suspend fun invoke(state: ChatDetailScrollMoveState) {
        if (state.animated) {
            scrollState.animateScrollToItem(state.index, state.scrollOffset)
        } else {
            // Instant jumps ignore scrollOffset and always place the item at offset 0.
            scrollState.scrollToItem(state.index, 0)
        }
    }
}
