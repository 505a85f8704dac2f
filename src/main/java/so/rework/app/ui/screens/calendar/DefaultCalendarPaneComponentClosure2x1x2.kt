/*
 * Launches showFirstEvent in a new coroutine on the given scope when the component has a first
 * event id; with a null id nothing starts.
 */
package so.rework.app.ui.screens.calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DefaultCalendarPaneComponentClosure2x1x2(
    private val component: DefaultCalendarPaneComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (component.firstEventId != null) {
            scope.launch { component.showFirstEvent(component.firstEventId) }
        }
    }
}
