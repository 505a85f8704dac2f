/*
 * Emits one Unit signal into the component's _onSyncEvents flow and leaves the given scope unused.
 */
package so.rework.app.ui.screens.calendar

import kotlinx.coroutines.CoroutineScope

internal class DefaultCalendarPaneComponentOnResumeClosure1x1(
    private val component: DefaultCalendarPaneComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component._onSyncEvents.emit(Unit)
    }
}
