/*
 * Reads the component's current chat search state: when it is null nothing happens, when it is
 * active the search runs again, and otherwise the search items are cleared.
 */
package so.rework.app.ui.screens.chat.list

import so.rework.app.ui.model.SearchState

internal class DefaultChatListComponentClosure3x2x1(
    private val component: DefaultChatListComponent
) : suspend (SearchState.ChatSearchState?) -> Unit {

    override suspend fun invoke(newState: SearchState.ChatSearchState?) {
        val oldState = component.searchState.value as SearchState.ChatSearchState?
        if (oldState != null) {
            if (oldState.activate) {
                component.onSearch()
            } else {
                // Emitting null rather than an empty list lets the items combiner fall back to the
                // full list.
                component._searchItems.emit(null)
            }
        }
    }
}
