/*
 * Declares the calendar view component: StateFlows for the current time, focused and highlighted
 * dates, events and display settings, a dialog slot, and callbacks for navigation, clicks,
 * editing, cache invalidation and drag-and-drop. Events come as a flat list, grouped per day, and
 * as drag-preview groups, so each view can take the shape it draws. Reload and editability checks
 * are suspend functions and must run in a coroutine.
 */
package so.rework.app.ui.screens.calendar.views

import androidx.compose.ui.unit.Density
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.calendar.EventDuration
import com.ninefolders.hd3.domain.model.calendar.FirstWeekNumber
import com.ninefolders.hd3.domain.model.calendar.WorkHour
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.WeekFields
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.dropdrop.EventDragType
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction

interface CalendarViewComponent : UserActionDialogComponent {
    val currentTime: StateFlow<LocalTime>
    val focusDate: StateFlow<LocalDate>
    val highlightedDay: StateFlow<LocalDate>
    val events: StateFlow<List<Event>>
    val dayGroupedEvents: StateFlow<List<List<Event>>>
    /**
     * Has the same List<List<Event>> shape as dayGroupedEvents.
     */
    val dragTempEvents: StateFlow<List<List<Event>>>

    val displaySortedEventMap: StateFlow<Map<Int, Event>>

    val startDayOfWeek: StateFlow<DayOfWeek>
    val firstWeekNumber: StateFlow<FirstWeekNumber>
    val eventDuration: StateFlow<EventDuration>
    val showWeekNumber: StateFlow<Boolean>

    val workHours: StateFlow<List<WorkHour>>

    /**
     * This is a plain var, not a StateFlow, so writes to it are not observed by collectors.
     */
    var calculatedWidthInPx: Int

    fun onWidthCalculated(widthInPx: Int)

    /**
     * A Decompose ChildSlot holds at most one dialog child. Star projections leave its
     * configuration and child types open.
     */
    val dialog: Value<ChildSlot<*, *>>

    /**
     * Both flags default to false, so a bare call does the plain reload. Callers opt into a remote
     * or local-only refresh explicitly.
     */
    suspend fun requestReload(
        refreshRemote: Boolean = false,
        refreshOnlyLocal: Boolean = false
    )

    fun clearEventCacheForSync()

    fun clearRemoteDataOnlyForSync()

    fun clearEventCacheForFolder(calendarId: Long?)

    fun removeEventFromCache(eventId: Long)

    fun onMoveDate(date: LocalDate, refresh: Boolean)

    fun onChangeCalendarScreenType(calendarScreenType: CalendarScreenType)

    fun onDayClicked(localDate: LocalDate)

    fun onDayDoubleClicked(localDate: LocalDate, isAllDay: Boolean = false)

    fun onTimeDoubleClicked(localDate: LocalDate, localTime: LocalTime)

    fun showEventDetail(event: Event)

    /**
     * A null recurrenceModifyAction means no choice was passed. loadRecurrenceResponseMenus lists
     * the choices available for an event.
     */
    fun showEventEditor(event: Event, recurrenceModifyAction: RecurrenceModifyAction?)

    suspend fun canEventEditable(event: Event): Boolean

    fun loadRecurrenceResponseMenus(event: Event): List<RecurrenceModifyAction>

    // Drag & Drop methods
    fun onDragMonthEvent(event: Event?, date: LocalDate?)

    fun onDragCreateEvent(
        isWeek: Boolean,
        sourceDate: LocalDate,
        sourceTime: LocalTime,
        targetDate: LocalDate,
        targetTime: LocalTime
    )

    fun rememberDragPointerOffset(eventId: Long, offsetMinutes: Int)

    fun clearDragPointerOffset()

    fun onDropCreateEvent(
        sourceDate: LocalDate,
        sourceTime: LocalTime,
        targetDate: LocalDate,
        targetTime: LocalTime
    )

    /**
     * Every drag parameter is nullable. Month and all-day drags report a LocalDate, while week and
     * day drags report a LocalDateTime.
     */
    fun onDragAllDayEvent(
        event: Event?,
        dragType: EventDragType,
        date: LocalDate?,
        isWeek: Boolean
    )

    fun onDragWeekEvent(
        event: Event?,
        dragType: EventDragType,
        date: LocalDateTime?
    )

    fun onDragDayEvent(
        event: Event?,
        dragType: EventDragType,
        date: LocalDateTime?
    )

    /**
     * Drop completions follow the same pattern: month and all-day drops carry a LocalDate, and day
     * drops carry a LocalDateTime.
     */
    fun onDropMonthCompleted(event: Event?, targetDate: LocalDate?)

    fun onDropDayCompleted(event: Event?, targetDate: LocalDateTime?)

    fun onDropAllDayCompleted(event: Event?, targetDate: LocalDate?)

    fun onClearDragTempEvents()
    fun dismissEventDetail()

    fun dismissEventEditor()

    fun showEventDetailRequest(eventId: EventId)
    fun showEventEditRequest(eventId: EventId)

    /** 이벤트 클릭 요청 Flow */
    val eventClickRequest: SharedFlow<EventId>

    /** 클릭 요청 처리 완료 후 호출 */
    fun clearEventClickRequest()

    /** 이벤트 더블클릭 요청 Flow */
    val eventDoubleClickRequest: SharedFlow<EventId>

    /** 더블클릭 요청 처리 완료 후 호출 */
    fun clearEventDoubleClickRequest()

    val timeFormatOption: StateFlow<TimeFormatOption>

    val locale: StateFlow<String>

    /**
     * This is a plain property, so readers get the current value without observing changes.
     */
    val weekFields: WeekFields

    fun getEventLocationPackedString(packed: String?): String?

    fun getPositionOfMin(density: Density, min: Int): Float
}
