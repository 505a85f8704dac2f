/*
 * Steps the viewer to the next child of the open conversation after the given item, looking it up
 * in the argument's child list by raw id. The new selection is emitted and any open thread detail
 * is pointed at the same child. Only the last of these steps, which touch UI state, run on the
 * Main dispatcher.
 */
package so.rework.app.ui.screens.mail.viwer

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.ConversationItemType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.ui.mapper.toView
import so.rework.app.ui.model.MessagePane
import so.rework.app.ui.screens.mail.detail.threads.ThreadDetailComponent

internal class DefaultMailViewerComponentControllerClosure1x6(
    private val viewerComponent: DefaultMailViewerComponent,
    private val categories: List<CategoryEntity>,
    private val account: Account
) : suspend (ConversationItemId) -> Unit {

    override suspend fun invoke(itemId: ConversationItemId) {
        val items = viewerComponent.argument.conversationChildren
        // Items are matched on raw id only, so the rest of the id, such as its type, is ignored;
        // an unknown id gives -1.
        val index = items.indexOfFirst { it.id.rawId == itemId.rawId }
        if (index < 0) {
            return
        }
        // The last child has no successor: with 3 children and a match at index 2, size 3 equals 2
        // + 1, so it returns.
        if (viewerComponent.argument.conversationChildren.size == index + 1) {
            return
        }

        val nextChild = viewerComponent.argument.conversationChildren[index + 1]

        withContext(Dispatchers.Main) {
            val nextSelection = MessagePane.Details(
                nextChild.toView(
                    categories = categories.map { it.toUiMapper() }
                )
            )
            viewerComponent.selection.emit(nextSelection)

            // Point the open thread detail at the next child
            val slot = viewerComponent.detailSlot.value
            // When no detail child is open, component is null and only the selection changes.
            val component = slot.child?.instance as ThreadDetailComponent?
            LogTimber.i("show detail [next] (id:${nextChild.id}, internalMessageId:${nextChild.internetMessageId}, accountKey:${account.id}, mailboxKey:${nextChild.mailboxId})")
            // The child is handed over with its id type set to Child and its own children emptied.
            component?.moveToConversation(nextChild.copy(
                id = nextChild.id.copy(type = ConversationItemType.Child),
                children = emptyList()
            ))
        }
    }
}
