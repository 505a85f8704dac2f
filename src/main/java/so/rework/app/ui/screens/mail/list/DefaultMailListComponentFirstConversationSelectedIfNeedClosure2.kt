/*
 * A suspending function object that decides, from a conversation list fixed at construction, which
 * conversation the mail list component should select.
 */
package so.rework.app.ui.screens.mail.list

import com.ninefolders.hd3.domain.model.virtual.Conversation

import kotlinx.coroutines.CoroutineScope

// Clears the selection when the list is empty, otherwise selects its first conversation.
internal class DefaultMailListComponentFirstConversationSelectedIfNeedClosure2(
    private val conversations: List<Conversation>,
    private val component: DefaultMailListComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Clearing first on an empty list keeps first() below from throwing
        // NoSuchElementException.
        if (conversations.isEmpty()) {
            component.onConversationClear()
            return
        }
        val first = conversations.first()
        // The reading pane is updated only in search mode; outside search, false is passed.
        component.onConversationSelected(
            conversation = first,
            useReplyForwardLookup = true,
            updateRelevantReadingPane = component.isSearchMode(),
        )
    }
}
