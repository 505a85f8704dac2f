/*
 * Orders chat list items newest first by comparing b's dateTime against a's.
 */
package so.rework.app.ui.screens.chat.list

class DefaultChatListComponentLoadFavoritesInvokeSuspendInlinedSortedByDescendingClosure2x1<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((b as ChatListItem).dateTime, (a as ChatListItem).dateTime)
}
