package so.rework.app.ui.screens.calendar.views

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.repository.CalendarRepository
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.ui.dropdrop.EventDragType
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.extensions.toJulianDay
import so.rework.app.ui.screens.calendar.extensions.toLocalDate
import so.rework.app.ui.screens.calendar.extensions.toMillis
import so.rework.app.ui.windows.AppRouter

class DefaultCalendarViewComponent(
    private val appRouter: AppRouter,
    private val calendarRepository: CalendarRepository,
) : BaseComponent(
), CalendarViewComponent {

    private var dragPointerOffset: Pair<Long, Int>? = null

    private val _eventClickRequest = MutableSharedFlow<EventId>()
    private val _eventDoubleClickRequest = MutableSharedFlow<EventId>()

    private suspend fun checkAndSwitchToDate(eventId: EventId) {
        withContext(Dispatchers.IO) {
            // Prefer the loaded event, then the instance time, then the stored event start
            val millis = findEventByEventId(eventId)?.startMillis
                ?: eventId.instanceTime
                ?: calendarRepository.getEventById(eventId.id)?.dtStart
            if (millis != null) {
                val date = millis.toLocalDate()
                onMoveDate(date, true)
            }
        }
    }

    private fun findEventByEventId(eventId: EventId): Event? {
        return events.value.firstOrNull {
            if (eventId.instanceTime != null) {
                it.id == eventId.id && it.startMillis == eventId.instanceTime
            } else {
                it.id == eventId.id
            }
        }.also {
            if (it == null) {
                LogTimber.v("findEventByEventId - event is null")
            }
        }
    }

    override fun clearEventClickRequest() {
        coroutineScope.launch {
            val emptyEvent = Event()
            _eventClickRequest.emit(
                EventId(emptyEvent.id, emptyEvent.startMillis, onlineEvent = emptyEvent.onlineEvent)
            )
        }
    }

    override fun clearEventDoubleClickRequest() {
        coroutineScope.launch {
            val emptyEvent = Event()
            _eventDoubleClickRequest.emit(EventId(emptyEvent.id, emptyEvent.startMillis))
        }
    }

    override fun onDragMonthEvent(event: Event?, date: LocalDate?) {
        coroutineScope.launch(block = DefaultCalendarViewComponentOnDragMonthEventClosure(event, date, this))
    }

    override fun onDragCreateEvent(
        isWeek: Boolean,
        sourceDate: LocalDate,
        sourceTime: LocalTime,
        targetDate: LocalDate,
        targetTime: LocalTime
    ) {
        val defaultDuration = eventDuration.value.value
        val sourceDate2 = LocalDateTime.of(sourceDate, sourceTime)
        val targetDate2 = LocalDateTime.of(targetDate, targetTime)
        val startDate = if (targetDate2.isBefore(sourceDate2)) targetDate2 else sourceDate2

        val endDate = if (targetDate2.isBefore(sourceDate2)) {
            sourceDate2.plusMinutes(defaultDuration)
        } else {
            targetDate2.plusMinutes(defaultDuration)
        }

        // An end at midnight belongs to the previous day, ending at 24:00
        val event = if (isWeek) {

            val endTimeMinutes =
                endDate.toLocalTime().hour * 60 + endDate.toLocalTime().minute
            Event(
                color = Color(0xFF0070EB).toArgb(),
                timeZone = ZoneId.systemDefault().id,
                startDay = startDate.toLocalDate().toJulianDay(),
                startTime =
                    startDate.toLocalTime().hour * 60 + startDate.toLocalTime().minute,
                startMillis = startDate.toMillis(isAllDay = false, ZoneId.systemDefault()),
                endMillis = endDate.toMillis(isAllDay = false, ZoneId.systemDefault()),
                endDay = if (endTimeMinutes == 0) endDate.toLocalDate()
                    .toJulianDay() - 1 else endDate.toLocalDate().toJulianDay(),
                endTime = if (endTimeMinutes == 0) 24 * 60 else endTimeMinutes
            )
        } else {
            val endTimeMinutes =
                endDate.toLocalTime().hour * 60 + endDate.toLocalTime().minute
            Event(
                color = Color(0xFF0070EB).toArgb(),
                timeZone = ZoneId.systemDefault().id,
                startDay = startDate.toLocalDate().toJulianDay(),
                startTime =
                    startDate.toLocalTime().hour * 60 + startDate.toLocalTime().minute,
                startMillis = startDate.toMillis(isAllDay = false, ZoneId.systemDefault()),
                endMillis = endDate.toMillis(isAllDay = false, ZoneId.systemDefault()),
                endDay = if (endTimeMinutes == 0) endDate.toLocalDate()
                    .toJulianDay() - 1 else endDate.toLocalDate().toJulianDay(),
                endTime = if (endTimeMinutes == 0) 24 * 60 else endTimeMinutes
            )
        }

        if (isWeek) {
            onDragWeekEvent(
                event = event,
                date = LocalDateTime.of(
                    targetDate, targetTime
                ),
                dragType = EventDragType.NONE,
            )
        } else {

            onDragDayEvent(
                event = event,
                date = LocalDateTime.of(
                    targetDate, targetTime
                ),
                dragType = EventDragType.NONE,
            )
        }
    }

    override fun onDropCreateEvent(
        sourceDate: LocalDate,
        sourceTime: LocalTime,
        targetDate: LocalDate,
        targetTime: LocalTime
    ) {
        val defaultDuration = eventDuration.value.value
        val sourceDate2 = LocalDateTime.of(sourceDate, sourceTime)
        val targetDate2 = LocalDateTime.of(targetDate, targetTime)

        val startDate = if (targetDate2.isBefore(sourceDate2)) targetDate2 else sourceDate2

        val endDate = if (targetDate2.isBefore(sourceDate2)) {
            sourceDate2.plusMinutes(defaultDuration)
        } else {
            targetDate2.plusMinutes(defaultDuration)
        }

        appRouter.addEvent(startDate, endDate)
    }

    override fun rememberDragPointerOffset(eventId: Long, offsetMinutes: Int) {
        dragPointerOffset = eventId to offsetMinutes
    }

    override fun clearDragPointerOffset() {
        dragPointerOffset = null
    }

    internal fun adjustedDateForDrag(
        eventId: Long,
        date: LocalDateTime,
        dragType: EventDragType
    ): LocalDateTime {
        if (dragType != EventDragType.ALL) {
            return date
        }
        val offsetMinutes = dragPointerOffset?.takeIf { it.first == eventId }?.second ?: return date
        return applyPointerOffset(date, offsetMinutes)
    }

    private fun applyPointerOffset(date: LocalDateTime, offsetMinutes: Int): LocalDateTime {
        val minutesPerDay = 24 * 60
        var adjustedDate = date
        var totalMinutes = date.hour * 60 + date.minute - offsetMinutes
        while (totalMinutes < 0) {
            adjustedDate = adjustedDate.minusDays(1)
            totalMinutes += minutesPerDay
        }
        while (totalMinutes >= minutesPerDay) {
            adjustedDate = adjustedDate.plusDays(1)
            totalMinutes -= minutesPerDay
        }
        // Round to the nearest half hour and keep the start within the day
        val roundedMinutes = (totalMinutes + 15) / 30 * 30
        val clampedMinutes = roundedMinutes.coerceIn(0, minutesPerDay - 30)
        val hour = clampedMinutes / 60
        val minute = clampedMinutes % 60
        return adjustedDate.withHour(hour).withMinute(minute).withSecond(0).withNano(0)
    }

    override fun onDragAllDayEvent(
        event: Event?,
        dragType: EventDragType,
        date: LocalDate?,
        isWeek: Boolean
    ) {
        coroutineScope.launch(
            block = DefaultCalendarViewComponentOnDragAllDayEventClosure(event, date, dragType, isWeek, this)
        )
    }

    override fun onDragWeekEvent(
        event: Event?,
        dragType: EventDragType,
        date: LocalDateTime?
    ) {
        coroutineScope.launch(
            block = DefaultCalendarViewComponentOnDragWeekEventClosure(event, date, this, dragType)
        )
    }

    override fun onDragDayEvent(
        event: Event?,
        dragType: EventDragType,
        date: LocalDateTime?
    ) {
        coroutineScope.launch(
            block = DefaultCalendarViewComponentOnDragDayEventClosure(event, date, this, dragType)
        )
    }

    override fun onDropMonthCompleted(
        event: Event?,
        targetDate: LocalDate?
    ) {
        if (event == null && targetDate == null) {
            onClearDragTempEvents()
            return
        }

        coroutineScope.launch(block = DefaultCalendarViewComponentOnDropMonthCompletedClosure(event, this))
    }

    override fun onDropDayCompleted(
        event: Event?,
        targetDate: LocalDateTime?
    ) {
        if (event == null && targetDate == null) {
            onClearDragTempEvents()
            return
        }

        coroutineScope.launch(block = DefaultCalendarViewComponentOnDropDayCompletedClosure(event, this))
    }

    override fun onDropAllDayCompleted(
        event: Event?,
        targetDate: LocalDate?
    ) {
        if (event == null && targetDate == null) {
            onClearDragTempEvents()
            return
        }

        coroutineScope.launch(block = DefaultCalendarViewComponentOnDropAllDayCompletedClosure(event, this))
    }
}
