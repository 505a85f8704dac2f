/*
 * Suspend lambda that turns search mode on by calling onSearchActivate(true) on the component,
 * ignoring the CoroutineScope it receives.
 */
package so.rework.app.ui.screens.calendar

import kotlinx.coroutines.CoroutineScope

internal class CalendarSearchBarViewCalendarSearchBarClosure1x1x4x1x1(
    private val component: CalendarPaneComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component.onSearchActivate(true)
    }
}
