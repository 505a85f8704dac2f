/*
 * For each emitted Long, whose value is ignored, calls initFolders first and then requestSync.
 */
package so.rework.app.ui.screens.calendar

import kotlinx.coroutines.flow.FlowCollector

internal class FolderSyncCollector(
    private val component: DefaultCalendarPaneComponent,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        component.initFolders()
        component.requestSync()
    }
}
