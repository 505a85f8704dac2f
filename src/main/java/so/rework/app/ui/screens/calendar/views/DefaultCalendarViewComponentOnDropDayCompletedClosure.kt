/*
 * Applies the result of a timed drag in the day layout. If a preview exists and its start or end
 * differs from the original, the event list is rebuilt with the preview in place of every event
 * that has the same id. updateEventTime then receives the not-all-day flag, the device zone id for
 * both zones, the new start and end, and the old start and end. Preview state is cleared only when
 * a preview was found, while the pointer offset is always cleared in finally.
 */
package so.rework.app.ui.screens.calendar.views

import java.time.YearMonth
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.calendar.Event

internal class DefaultCalendarViewComponentOnDropDayCompletedClosure(
    private val event: Event?,
    private val component: DefaultCalendarViewComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            event?.let {
                val tempEvent = component._dragTempEvents.value.flatten().firstOrNull()
                tempEvent?.let {
                    if (event.startMillis != tempEvent.startMillis ||
                        event.endMillis != tempEvent.endMillis
                    ) {
                        // Rebuild the view with the dragged event in place of the original
                        val lastFocusDate = YearMonth.from(component._focusDate.value)
                        // Only the year and month of the focus date reach formatMonthIndex, so
                        // every day of one month gives the same input.
                        val currentMonth = component.formatMonthIndex(lastFocusDate)

                        var eventList =
                            component.events.value.filter { eventItem -> eventItem.id != event.id }.toMutableList()
                        eventList.add(tempEvent)
                        component.updateCalendarView(
                            eventList, currentMonth, component._focusDate.value
                        )

                        component.updateEventTime(
                            event.id,
                            false,
                            ZoneId.systemDefault().id,
                            ZoneId.systemDefault().id,
                            tempEvent.startMillis,
                            tempEvent.endMillis,
                            event.startMillis,
                            event.endMillis
                        )
                        // Cleared only after the view rebuild and the time update, so the preview
                        // stays visible until then.
                        component.onClearDragTempEvents()
                    } else {
                        // If the event is not changed, we still need to clear the temp events
                        component.onClearDragTempEvents()
                    }
                }
            }
        } finally {
            // 始终清除拖拽状态
            component.clearDragPointerOffset()
        }
    }
}
