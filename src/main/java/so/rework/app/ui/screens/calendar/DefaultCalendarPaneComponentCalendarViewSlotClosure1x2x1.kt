/*
 * A suspend function object that, run in any coroutine scope, asks the calendar pane component to
 * sync one folder of the captured account.
 */
package so.rework.app.ui.screens.calendar

import com.ninefolders.hd3.domain.model.virtual.Account

import kotlinx.coroutines.CoroutineScope

internal class DefaultCalendarPaneComponentCalendarViewSlotClosure1x2x1(
    private val component: DefaultCalendarPaneComponent,
    private val account: Account,
    private val folderId: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument goes unused; the account and folder id are fixed when the object is
        // built.
        component.requestFolderSync(account, folderId)
    }
}
