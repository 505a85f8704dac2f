package so.rework.app.ui.screens.calendar.drawer

import kotlinx.coroutines.CoroutineScope

/**
 * Adds the provided locations to pendingVisibleCalendarLocations and then
 * runs the folder hierarchy handling.
 *
 * @param calendarLocations List of calendar folder locations to be visible
 */
class DefaultNavigationCalendarDrawerComponentDialogClosure1x1x1x1(
    private val component: DefaultNavigationCalendarDrawerComponent,
    private val calendarLocations: List<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Store the visible locations for later use in folder hierarchy
        component.pendingVisibleCalendarLocations.addAll(calendarLocations)
        // The locations must be added before this call so that onFolderHierarchy can see them.
        component.onFolderHierarchy()
    }
}
