/*
 * Moves an event dropped on a month-view day by whole days, keeping its times of day and length,
 * and passes the copy to loadDragMonthEvents, or null when the event or the date is missing.
 */
package so.rework.app.ui.screens.calendar.views

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.extensions.toJulianDay
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

internal class DefaultCalendarViewComponentOnDragMonthEventClosure(
    private val event: Event?,
    private val date: LocalDate?,
    private val component: DefaultCalendarViewComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (event != null && date != null) {
            // 현재 이벤트의 타임존에 대한 date를 구한다.
            val currentDate = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(event.startMillis),
                ZoneId.of(event.timeZone)
            )

            val newJulianDay = date.toJulianDay()
            val moveDay =  currentDate.toLocalDate().toJulianDay()
            // Day offset from the start date in the event's own zone to the drop date; moving from
            // Julian day 2460000 to 2460003 gives 3, and 3 days of 86,400,000 ms shift both millis
            // by 259,200,000.
            val moveTime = newJulianDay  - moveDay

            val moveLong = moveTime * 24 * 60 * 60 * 1000L
            val changedEvent = event.copy(
                startDay = event.startDay + moveTime,
                endDay = event.endDay + moveTime,
                startMillis = event.startMillis + moveLong,
                endMillis = event.endMillis + moveLong
            )

            component.loadDragMonthEvents(changedEvent)
        } else {
            component.loadDragMonthEvents(null)
        }
    }
}
