/*
 * Builds the preview of an event being dragged in the week view and passes it to
 * loadDragWeekEvents, following the same steps as the day-view drag. The drop time is adjusted by
 * adjustedDateForDrag, then expressed as a Julian day, epoch millis in the event's zone and
 * minutes since midnight. The drag type decides whether the whole event moves, one edge is
 * resized, or the event stays as it is. eventDuration is taken in minutes and gives both the
 * length of a converted all-day event and the least span a resize keeps.
 */
package so.rework.app.ui.screens.calendar.views

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.dropdrop.EventDragType
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.extensions.toJulianDay
import so.rework.app.ui.screens.calendar.extensions.toMillis
import java.time.LocalDateTime
import java.time.ZoneId

internal class DefaultCalendarViewComponentOnDragWeekEventClosure(
    private val event: Event?,
    private val date: LocalDateTime?,
    private val component: DefaultCalendarViewComponent,
    private val dragType: EventDragType,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (event != null && date != null) {
            // The drop time as adjusted by the component for this event and drag type; every later
            // value is derived from it.
            val originalDate = component.adjustedDateForDrag(event.id, date, dragType)

            // Default length in milliseconds; 60 minutes becomes 3,600,000.
            val duration = component.eventDuration.value.value * 60 * 1000

            val newJulianDay = originalDate.toLocalDate().toJulianDay()
            val longTime = originalDate.toMillis(false, ZoneId.of(event.timeZone))
            // Minutes since midnight; 09:15 gives 555.
            val intTime = originalDate.hour * 60 + originalDate.minute

            val dragEvent = when (dragType) {
                EventDragType.ALL -> {
                    // An all-day event dragged onto a time slot turns into a timed event of the
                    // default length on that single day, with its zone set to the system zone.
                    if (event.allDay) {
                        // 종일 일정은 시스템 타임존이여야 한다.
                        val longTime = originalDate.toMillis(false, ZoneId.systemDefault())
                        val timeZone = ZoneId.systemDefault().id

                        event.copy(
                            allDay = false,
                            startMillis = longTime,
                            endMillis = longTime + duration,
                            startDay = newJulianDay,
                            endDay = newJulianDay,
                            startTime = intTime,
                            endTime = intTime + component.eventDuration.value.value,
                            timeZone = timeZone
                        )
                    } else {
                        // A timed event keeps its length: the millis span and the minutes span are
                        // added to the new start, and both day fields move by the gap between the
                        // drop day and the old start day.
                        val oldDuration = event.endMillis - event.startMillis
                        val oldDurationTime = event.endTime - event.startTime
                        val oldDayDuration = originalDate.toLocalDate().toJulianDay() - event.startDay

                        event.copy(
                            allDay = false,
                            startMillis = longTime,
                            endMillis = longTime + oldDuration,
                            startDay = event.startDay + oldDayDuration,
                            endDay = event.endDay + oldDayDuration,
                            startTime = intTime,
                            endTime = intTime + oldDurationTime,
                        )
                    }
                }
                EventDragType.START_TIME -> {
                    val moveEndDay = newJulianDay - event.startDay
                    val moveStartDay = newJulianDay - event.endDay

                    // The start may move only while it stays on or before the end day and at least
                    // the default length before endMillis; otherwise the start is fixed at the end
                    // minus that length.
                    if (moveStartDay <= 0 && longTime <= event.endMillis - duration) {
                        event.copy(
                            startMillis = longTime,
                            startDay = event.startDay + moveEndDay,
                            startTime = intTime,
                        )
                    } else {
                        // 이벤트 crossing 이다.

                        event.copy(
                            startMillis = event.endMillis - duration,
                            startDay = event.endDay,
                            startTime = event.endTime - component.eventDuration.value.value,
                        )
                    }
                }
                // Date handles produce no preview.
                EventDragType.START_DATE -> null
                EventDragType.END_TIME -> {
                    val moveEndDay = newJulianDay - event.startDay
                    val moveStartDay = newJulianDay - event.endDay

                    // The end may move only while it stays on or after the start day and at least
                    // the default length after startMillis; with a start of 10:00 and 30 minutes,
                    // a drop at 10:10 fixes the end at 10:30.
                    if (moveEndDay >= 0 && longTime >= event.startMillis + duration) {

                        event.copy(
                            endMillis = longTime,
                            endDay = event.endDay + moveStartDay,
                            endTime = intTime,
                        )
                    } else {
                        // 이벤트 crossing 이다.

                        event.copy(
                            endMillis = event.startMillis + duration,
                            endDay = event.startDay,
                            endTime = event.startTime + component.eventDuration.value.value,
                        )
                    }
                }
                EventDragType.END_DATE -> null
                // NONE returns the event unchanged as its own preview.
                EventDragType.NONE -> event
            }

            // Sends the preview, which may be null, to the component.
            component.loadDragWeekEvents(dragEvent)
        } else {
            // With no event or date the week preview is cleared.
            component.loadDragWeekEvents(null)
        }
    }
}
