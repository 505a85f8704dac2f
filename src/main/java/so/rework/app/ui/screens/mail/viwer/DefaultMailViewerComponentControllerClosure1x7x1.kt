/*
 * Shows a conversation in the viewer's selection pane, then moves the thread detail in the slot to
 * that same conversation, retyped as a Child item with no children.
 */
package so.rework.app.ui.screens.mail.viwer

import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemType
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.mapper.toView
import so.rework.app.ui.model.MessagePane
import so.rework.app.ui.screens.mail.detail.threads.ThreadDetailComponent

internal class DefaultMailViewerComponentControllerClosure1x7x1(
    private val viewerComponent: DefaultMailViewerComponent,
    private val previousChild: Conversation,
    private val categories: List<CategoryEntity>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Emitted first, with the categories mapped to their UI form for the view.
        viewerComponent.selection.emit(
            MessagePane.Details(previousChild.toView(categories = categories.map { it.toUiMapper() }))
        )
        // An empty slot gives null, and the move is then skipped.
        val component = viewerComponent.detailSlot.value.child?.instance as ThreadDetailComponent?
        component?.moveToConversation(
            previousChild.copy(
                id = previousChild.id.copy(type = ConversationItemType.Child),
                children = emptyList()
            )
        )
    }
}
