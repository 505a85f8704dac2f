/*
 * Forwards each emitted calendar screen type to the instance of the calendar view slot's current
 * child; with no child present, the value is dropped.
 */
package so.rework.app.ui.screens.calendar

import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultCalendarPaneComponentClosure2x5x1(
    private val component: DefaultCalendarPaneComponent,
) : FlowCollector<CalendarScreenType> {
    override suspend fun emit(value: CalendarScreenType) {
        component.calendarViewSlot.value.child?.instance
            ?.onChangeCalendarScreenType(value)
    }
}
