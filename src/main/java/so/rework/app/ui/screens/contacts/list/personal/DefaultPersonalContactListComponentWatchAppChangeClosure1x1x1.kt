/*
 * Handles one contact-refresh event for the list in one of three ways. DELETE removes the single
 * item with that id, SCROLL_TOP only raises a flag, and every other state reloads the whole list.
 */
package so.rework.app.ui.screens.contacts.list.personal

import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.CoroutineScope

internal class DefaultPersonalContactListComponentWatchAppChangeClosure1x1x1(
    private val update: EventNotification.RefreshContact,
    private val component: DefaultPersonalContactListComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (update.state == EventNotification.RefreshState.DELETE) {
            component.deleteListItem(update.id)
        } else if (update.state == EventNotification.RefreshState.SCROLL_TOP) {
            // Only sets the flag. Nothing here scrolls or reloads.
            component.needScrollTop = true
        } else {
            component.loadItems()
        }
    }
}
