/*
 * Collects the component's share-user flow and hands every emitted list to
 * FolderListChangeCollector, which broadcasts a folder-list change.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import kotlinx.coroutines.CoroutineScope

internal class DefaultCalendarShareComponentClosure1x2(
    private val component: DefaultCalendarShareComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component._shareUsers.collect(collector = FolderListChangeCollector)
    }
}
