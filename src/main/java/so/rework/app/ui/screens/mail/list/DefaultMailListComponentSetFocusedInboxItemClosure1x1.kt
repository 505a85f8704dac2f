/*
 * Waits 250 ms, then asks the component to scroll the list to the top for the given focused-inbox
 * tab.
 */
package so.rework.app.ui.screens.mail.list

import com.ninefolders.hd3.domain.model.FocusedInbox

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

import so.rework.app.ui.model.ListPosition

internal class DefaultMailListComponentSetFocusedInboxItemClosure1x1(
    private val component: DefaultMailListComponent,
    private val focusedInbox: FocusedInbox
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(250L)
        // The current folder is read after the delay, so any change made during the wait is used.
        val query = ListPosition.MoveToTop(component.currentFolder.value, focusedInbox)
        component.moveToTop(query)
    }
}
