/*
 * Hands a captured sync-error notification to the component's showSyncError when a coroutine scope
 * runs this block. The scope itself is unused.
 */
package so.rework.app.ui.screens.calendar

import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope

internal class DefaultCalendarPaneComponentWatchAppChangeClosure8x1x1(
    private val component: DefaultCalendarPaneComponent,
    private val error: EventNotification.SyncErrorNotification,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component.showSyncError(error)
    }
}
