/*
 * Builds a preview of an all-day event dropped on a date and passes it to the week or day drag
 * loader, chosen by isWeek. ALL moves the whole event and keeps its length. START_DATE and
 * END_DATE move one edge but never past the other. NONE keeps the event unchanged, and time drags
 * give null. Moved edges sit on UTC midnights, with endMillis at the midnight after the last day.
 * Without an event or a date, the loader gets null.
 */
package so.rework.app.ui.screens.calendar.views

import java.time.LocalDate
import java.time.ZoneId

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.dropdrop.EventDragType
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.extensions.toJulianDay

/**
 * Handle all-day event dragging
 */
internal class DefaultCalendarViewComponentOnDragAllDayEventClosure(
    private val event: Event?,
    private val date: LocalDate?,
    private val dragType: EventDragType,
    private val isWeek: Boolean,
    private val component: DefaultCalendarViewComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (event != null && date != null) {
            val clickInfoTime = date

            // Copy event and adjust times based on drag type
            val droppedEvent = when (dragType) {
                EventDragType.ALL -> {
                    // A one-day event lands on the drop day D: it starts at D's UTC midnight, ends
                    // at the next UTC midnight, and endTime is 1440 minutes.
                    if (event.startDay == event.endDay) {
                        event.copy(
                            allDay = true,
                            startMillis = clickInfoTime.atStartOfDay().atZone(ZoneId.of("UTC")).toInstant().toEpochMilli(),
                            startDay = clickInfoTime.toJulianDay(),
                            startTime = 0,
                            endDay = clickInfoTime.toJulianDay(),
                            endTime = 1440,
                            endMillis = clickInfoTime.plusDays(1).atStartOfDay().atZone(ZoneId.of("UTC")).toInstant().toEpochMilli(),
                            timeZone = "UTC",
                            timeZone2 = "UTC"
                        )
                    } else {
                        // The day span comes from the Julian days. An event on days 100 to 102 has
                        // betweenDay 2, so when dropped on D it ends on D+2, with endMillis at the
                        // midnight starting D+3.
                        val betweenDay = event.endDay - event.startDay
                        event.copy(
                            allDay = true,
                            startMillis = clickInfoTime.atStartOfDay().atZone(ZoneId.of("UTC")).toInstant().toEpochMilli(),
                            startDay = clickInfoTime.toJulianDay(),
                            startTime = 0,
                            endDay = clickInfoTime.toJulianDay() + betweenDay,
                            endTime = 1440,
                            endMillis = clickInfoTime.plusDays(betweenDay + 1L)
                                .atStartOfDay().atZone(ZoneId.of("UTC")).toInstant().toEpochMilli(),
                            timeZone = "UTC",
                            timeZone2 = "UTC"
                        )
                    }
                }

                EventDragType.START_DATE -> {
                    // Modify start date only
                    if (event.endDay >= clickInfoTime.toJulianDay()) {
                        event.copy(
                            startMillis = clickInfoTime.atStartOfDay().atZone(ZoneId.of("UTC")).toInstant().toEpochMilli(),
                            startDay = clickInfoTime.toJulianDay()
                        )
                    } else {
                        // Dropping past the end day would invert the event, so the start collapses
                        // onto endDay, one day of 86,400,000 ms before endMillis.
                        event.copy(
                            startMillis = event.endMillis - 86400000,
                            startDay = event.endDay
                        )
                    }
                }

                EventDragType.END_DATE -> {
                    // Modify end date only
                    if (event.startDay <= clickInfoTime.toJulianDay()) {
                        event.copy(
                            endMillis = clickInfoTime.plusDays(1).atStartOfDay().atZone(ZoneId.of("UTC")).toInstant()
                                .toEpochMilli(),
                            endDay = clickInfoTime.toJulianDay()
                        )
                    } else {
                        // This mirrors the start case: dropping before startDay gives a one-day
                        // event ending 86,400,000 ms after startMillis.
                        event.copy(
                            endMillis = event.startMillis + 86400000,
                            endDay = event.startDay
                        )
                    }
                }

                EventDragType.NONE -> {
                    event
                }

                // Time edges have no meaning for all-day events, so the loader receives null as
                // the dropped event.
                EventDragType.START_TIME, EventDragType.END_TIME -> {
                    null // Not applicable for all-day events
                }
            }

            // Load drag events based on week or day view
            if (isWeek) {
                component.loadDragWeekEvents(droppedEvent)
            } else {
                component.loadDragDayEvents(droppedEvent)
            }

            // Returning here keeps the fallback below from also calling the loader with null.
            return
        }

        // No dragged event
        if (isWeek) {
            component.loadDragWeekEvents(null)
        } else {
            component.loadDragDayEvents(null)
        }
    }
}
