/*
 * Handles a reload request by passing its two flags to the calendar view that is active at that
 * moment.
 */
package so.rework.app.ui.screens.calendar

import android.util.Log

internal class DefaultCalendarPaneComponentClosure2x8x1(
    private val component: DefaultCalendarPaneComponent
) : suspend (DefaultCalendarPaneComponent.RequestReload) -> Unit {

    override suspend fun invoke(request: DefaultCalendarPaneComponent.RequestReload) {
        Log.d("CalendarView", "request reload : $request")

        val child = component.calendarViewSlot.value.child

        // If the slot has no child yet, the request is dropped.
        child?.instance?.requestReload(request.refreshRemote, request.updateOnlyLocal)
    }
}
