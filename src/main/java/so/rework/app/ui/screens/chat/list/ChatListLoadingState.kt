/*
 * Tracks which chat-list load is running: Init and Refresh count as main loading, LoadMore is
 * reported separately, and None means idle.
 */
package so.rework.app.ui.screens.chat.list

sealed interface ChatListLoadingState {
    data object None : ChatListLoadingState
    data object Init : ChatListLoadingState
    data object Refresh : ChatListLoadingState
    data object LoadMore : ChatListLoadingState

    val isLoading: Boolean
        get() = this == Init || this == Refresh
    val isLoadMoreLoading: Boolean
        get() = this == LoadMore
}
