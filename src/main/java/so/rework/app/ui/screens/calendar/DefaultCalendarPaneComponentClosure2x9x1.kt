/*
 * Each Unit collected from the flow checks for a timezone change and then starts a sync, both on
 * the component, in that order.
 */
package so.rework.app.ui.screens.calendar

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

internal class DefaultCalendarPaneComponentClosure2x9x1(
    private val component: DefaultCalendarPaneComponent
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        Log.d(DefaultCalendarPaneComponent.TAG, "onResume debounced - checking timezone and triggering sync")
        // Check for timezone change first
        component.checkAndHandleTimezoneChange()
        // Then sync
        component.onSyncNow()
    }
}
