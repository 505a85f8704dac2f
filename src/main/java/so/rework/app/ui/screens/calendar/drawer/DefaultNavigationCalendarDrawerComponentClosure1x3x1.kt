package so.rework.app.ui.screens.calendar.drawer

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that re-sorts the calendar folders on every emitted value.
 */
class DefaultNavigationCalendarDrawerComponentClosure1x3x1(private val component: DefaultNavigationCalendarDrawerComponent) : FlowCollector<String> {
    /**
     * The emitted string is ignored, so every emission triggers a full re-sort, even when the
     * value matches the previous one.
     */
    override suspend fun emit(value: String) {
        component.reSortCalendarFolders()
    }
}
