/*
 * Chooses the list to display: the search results whenever they are non-null, even if empty, and
 * otherwise the full items list.
 */
package so.rework.app.ui.screens.chat.list

internal class DefaultChatListComponentItemsClosure :
    suspend (List<ChatListItem>, List<ChatListItem>?) -> List<ChatListItem> {

    override suspend fun invoke(
        items1: List<ChatListItem>,
        searchItems: List<ChatListItem>?
    ): List<ChatListItem> {
        return searchItems ?: items1
    }
}
