/*
 * Runs a selection request on the mail list as a suspending closure that changes the selection
 * state held by DefaultMailListComponent. Single toggles one row. Multiple extends the selection
 * from the component's last user-selected row to the clicked row, either across the flat
 * conversation list or within one thread's messages, and then asks the component to redraw the
 * list.
 */
package so.rework.app.ui.screens.mail.list

import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemType
import kotlinx.coroutines.CoroutineScope
import so.rework.app.extension.childFirstOrNull
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.ui.model.SelectionType

/**
 * index is read as the clicked row's position in component.conversations, and only when a parent
 * row is involved.
 */
class DefaultMailListComponentOnMultiSelectionClosure(private val type: SelectionType,
                                                      private val component: DefaultMailListComponent,
                                                      private val item: ConversationViewData,
                                                      private val index: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (type) {
            SelectionType.Single -> {
                // When nothing is selected yet, the open conversation is toggled first, so it
                // joins the selection along with the clicked row.
                if (component.conversationSelectionSet.isEmpty()) {
                    component.currentConversation.value?.let {
                        component.onToggleCheckState(it)
                    }
                }
                component.onToggleCheckState(item)
            }
            SelectionType.Multiple -> {
                val childItem = component.conversationSelectionSet.childFirstOrNull()
                // A parent row clicked while a message of the same thread is selected is ignored.
                // Only the first selected child is compared.
                if (childItem != null && item.id.itemType == ConversationItemType.Parent) {
                    if (item.id.conversationId == childItem.conversationId) {
                        // The parent row belongs to the thread whose child is already selected
                        return
                    }
                }

                // Without an anchor from an earlier user selection there is no range, so nothing
                // changes and the list is not redrawn.
                val lastSelection = component.lastUserSelectConversation ?: return

                if (item.id.itemType == ConversationItemType.Parent ||
                    lastSelection.id.itemType == ConversationItemType.Parent) {
                    component._expandViewId.emit(null)

                    // Cache list and find index.
                    val list = component.conversations.toList()
                    // A parent anchor is found by its own id. A message anchor is found by its
                    // thread's row, so the range starts at that thread.
                    val currentIndex = if (lastSelection.id.itemType == ConversationItemType.Parent) {
                        list.indexOfFirst { it.id == lastSelection.id }
                    } else {
                        list.indexOfFirst { it.id.conversationId == lastSelection.id.conversationId }
                    }
                    if (currentIndex == -1) return
                    // Example: clicked index 7 and anchor 3 give rows 3 to 7 inclusive. Rows
                    // already in the set are skipped, so repeated range clicks only add.
                    val start = index.coerceAtMost(currentIndex)
                    val end = index.coerceAtLeast(currentIndex)
                    val items = arrayListOf<Conversation>()
                    for (i in start..end) {
                        val con = list[i]
                        if (!component.conversationSelectionSet.contains(con)) {
                            items.add(con)
                        }
                    }
                    component.conversationSelectionSet.putAll(items, false)
                } else {
                    // Both rows are messages inside the same thread: select the range between them
                    val findItem = component.conversations.firstOrNull { it.id.conversationId == item.id.conversationId } ?: return
                    // Both lookups search the clicked item's thread, so an anchor in another
                    // thread gives -1 and the click is ignored.
                    val currentIndex = findItem.messages.indexOfFirst { it.id == lastSelection.id }
                    val reqIndex = findItem.messages.indexOfFirst { it.id == item.id }
                    if (currentIndex == -1 || reqIndex == -1) return
                    val start = reqIndex.coerceAtMost(currentIndex)
                    val end = reqIndex.coerceAtLeast(currentIndex)
                    val items = arrayListOf<Conversation>()
                    for (i in start..end) {
                        val con = findItem.messages[i]
                        if (!component.conversationSelectionSet.contains(con)) {
                            items.add(con)
                        }
                    }
                    component.conversationSelectionSet.putAll(items, false)
                }
                // Reached only when a range was applied. Every early return above skips this
                // redraw.
                component.invalidateList(false)
            }
        }
    }
}
