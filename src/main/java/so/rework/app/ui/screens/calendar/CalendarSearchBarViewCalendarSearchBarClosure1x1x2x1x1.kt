/*
 * Suspend lambda that switches the component's search to the captured NavigationFolder, passing
 * true as the flag; its CoroutineScope argument goes unused.
 */
package so.rework.app.ui.screens.calendar

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

import kotlinx.coroutines.CoroutineScope

internal class CalendarSearchBarViewCalendarSearchBarClosure1x1x2x1x1(
    private val component: CalendarPaneComponent,
    private val folder: NavigationFolder,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component.changeSearchFolder(folder, true)
    }
}
