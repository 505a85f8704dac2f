package so.rework.app.ui.screens.chat.list

import java.util.Comparator

import kotlin.comparisons.compareValues

// Orders chat list items by date, newest first
class DefaultChatListComponent_conversationsInvokeSuspendInlinedSortedByDescendingClosure1x1<T> : Comparator<T> {

    /**
     * Swapped arguments give newest first; null dates sort last.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((b as ChatListItem).dateTime, (a as ChatListItem).dateTime)
}
