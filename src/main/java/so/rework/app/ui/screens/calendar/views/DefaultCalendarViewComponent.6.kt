package so.rework.app.ui.screens.calendar.views

import android.util.Log
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.calendar.EventDuration
import com.ninefolders.hd3.domain.model.calendar.FirstWeekNumber
import com.ninefolders.hd3.domain.model.calendar.WorkHour
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.extension.toDayOfWeek
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.toJulianDay
import so.rework.app.ui.screens.calendar.manager.CalendarEventCache
import so.rework.app.ui.screens.calendar.manager.CalendarProgressiveLoader

class DefaultCalendarViewComponent(
    private val preferenceRepository: PreferenceRepository,
) : BaseComponent(), CalendarViewComponent {

    private val _calendarScreenType: MutableStateFlow<CalendarScreenType> =
        MutableStateFlow(CalendarScreenType.MONTH)

    internal val _focusDate = MutableStateFlow<LocalDate>(LocalDate.now())

    override val focusDate: StateFlow<LocalDate> = _focusDate.asStateFlow()

    private val _eventDuration: MutableStateFlow<EventDuration> =
        MutableStateFlow(EventDuration.DURATION_1H)

    private val _firstWeekNumber = MutableStateFlow(FirstWeekNumber.FROM_FIRST_DAY_OF_WEEK)

    private val _showWeekNumber = MutableStateFlow(false)

    internal val _events =
        MutableStateFlow<List<Event>>(emptyList())

    override val events: StateFlow<List<Event>> = _events.asStateFlow()

    private val eventsUpdateBuffer = MutableSharedFlow<List<Event>>()

    internal val _dragTempEvents =
        MutableStateFlow<List<List<Event>>>(emptyList())

    // Cache holding the events loaded so far
    internal val eventCache = CalendarEventCache()

    internal val _startDayOfWeek = MutableStateFlow(DayOfWeek.MONDAY)

    override val startDayOfWeek: StateFlow<DayOfWeek> = _startDayOfWeek.asStateFlow()

    private var _workHors = MutableStateFlow<List<WorkHour>>(emptyList())

    override fun onClearDragTempEvents() {
        _dragTempEvents.value = emptyList()
        clearDragPointerOffset()

        // Notification Refresh Event
        GlobalBroker.publish(EventNotification.RefreshEvent())
    }

    /**
     * Formats a YearMonth as YYYY-MM.
     */
    internal fun YearMonth.formatMonthIndex(): String {
        return "${year}-${monthValue.toString().padStart(2, '0')}"
    }

    private fun createMonthKey(focusDate: LocalDate): String {
        val focusYearMonth = YearMonth.from(focusDate)
        return focusYearMonth.formatMonthIndex()
    }

    private fun loadSettings() {
        _startDayOfWeek.value = preferenceRepository.firstDayOfWeek.toDayOfWeek()
        _showWeekNumber.value = preferenceRepository.showWeekNumber
        _firstWeekNumber.value = preferenceRepository.firstWeekNumber
        _eventDuration.value = preferenceRepository.eventDuration
        _workHors.value = preferenceRepository.getWorkHours()
    }

    internal suspend fun updateCalendarViewProgressive(result: CalendarProgressiveLoader.CalendarLoadResult) {
        try {
            val calendarId = result.queryKey.calendarId
            val isLocalBatch = calendarId == -1L

            Log.d("CalendarView",
                "\uD83C\uDFA8 [UI] Progressive update: calendarId=$calendarId, " +
                        "isLocalBatch=$isLocalBatch, newEvents=${result.events.size}, " +
                        "currentDisplayed=${_events.value.size}")

            if (isLocalBatch) {
                // Local events batch: Use the result events directly for the initial display
                Log.d("CalendarView", "Batch local view update: ${result.events.size} total local events")
                val eventsToDisplay = result.events
                updateViewWithEvents(eventsToDisplay, isInitialLoad = true)
            } else {
                // Regular calendar chunk: Use the merged events from the cache
                val allMergedEvents = eventCache.getAllEvents()
                val currentDisplayEvents = _events.value

                val smoothlyMergedEvents = mergeEventsWithoutFlickering(currentDisplayEvents, allMergedEvents)
                updateViewWithEvents(smoothlyMergedEvents, isInitialLoad = false)
            }

        } catch (e: Exception) {
            Log.e("CalendarView", "Error in progressive view update", e)
        }
    }

    /**
     * Updates the view based on current calendar screen type
     */
    private suspend fun updateViewWithEvents(
        events: List<Event>,
        isInitialLoad: Boolean,
        ) {
        when (_calendarScreenType.value) {
            CalendarScreenType.MONTH -> {
                if (isInitialLoad) {
                    updateMonthViewProgressive(events)
                } else {
                    updateMonthViewProgressiveSmooth(events)
                }
            }

            CalendarScreenType.WEEK -> {
                if (isInitialLoad) {
                    updateWeekViewProgressive(events)
                } else {
                    updateWeekViewProgressiveSmooth(events)
                }
            }

            else -> {
                if (isInitialLoad) {
                    updateDayViewProgressive(events)
                } else {
                    updateDayViewProgressiveSmooth(events)
                }
            }
        }
    }

    /**
     * Merges new events with current events while preventing flickering
     */
    private fun mergeEventsWithoutFlickering(
        currentEvents: List<Event>,
        newEvents: List<Event>,
    ): List<Event> {
        if (currentEvents.isEmpty()) return newEvents

        // Keep the current events and append only the new ones not already shown
        val result = currentEvents.toMutableList()
        val currentEventIds =
            currentEvents.map { "${it.syncId}_${it.calendarId}_${it.startMillis}_${it.rrule}" }.toSet()

        val newEventsToAdd = newEvents.filter { newEvent ->
            !currentEventIds.contains("${newEvent.syncId}_${newEvent.calendarId}_${newEvent.startMillis}_${newEvent.rrule}")
        }

        result.addAll(newEventsToAdd)

        return result.distinctBy { "${it.syncId}_${it.calendarId}_${it.startMillis}_${it.rrule}" }
            .sortedWith(DefaultCalendarViewComponentMergeEventsWithoutFlickeringInlinedSortedByClosure<Event>())
    }

    /**
     * Month View Progressive Update
     */
    private suspend fun updateMonthViewProgressive(allEvents: List<Event>) {
        updateMonthViewProgressiveSmooth(allEvents)
    }

    /**
     * Week View Progressive Update
     */
    private suspend fun updateWeekViewProgressive(allEvents: List<Event>) {
        updateWeekViewProgressiveSmooth(allEvents)
    }


    /**
     * Day View Progressive Update
     */
    private suspend fun updateDayViewProgressive(allEvents: List<Event>) {
        updateDayViewProgressiveSmooth(allEvents)
    }


    /**
     * Smooth Month View Update
     */
    private suspend fun updateMonthViewProgressiveSmooth(allEvents: List<Event>) {
        val focusDate = _focusDate.value
        val startDayOfWeek = _startDayOfWeek.value

        val focusYearMonth = YearMonth.from(focusDate)
        val firstDay = focusYearMonth.getAlignedStartDay(startDayOfWeek)
        val lastDay = focusYearMonth.getAlignedEndDay(startDayOfWeek)
        val totalDaysInternal = ChronoUnit.DAYS.between(firstDay, lastDay).toInt() + 1
        val firstJulianDay = firstDay.toJulianDay()

        val currentMonthEvents = allEvents

        val eventList = setEvents(firstJulianDay, totalDaysInternal, allEvents)

        eventsUpdateBuffer.emit(currentMonthEvents)

        updateEvents(eventList)
    }

    /**
     * Smooth Week View Update
     */
    private suspend fun updateWeekViewProgressiveSmooth(allEvents: List<Event>) {
        val focusDate = _focusDate.value
        val startDayOfWeek = _startDayOfWeek.value

        val firstDay = focusDate.getAlignedStartDayOfWeek(startDayOfWeek)
        val lastDay = focusDate.getAlignedEndDayOfWeek(startDayOfWeek)

        // Keep only the events that overlap the visible week
        val weekStartMillis = firstDay.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val weekEndMillis = lastDay.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val filteredEvents = allEvents.filter {
            it.startMillis < weekEndMillis && it.endMillis > weekStartMillis
        }

        val totalDaysInternal = ChronoUnit.DAYS.between(firstDay, lastDay).toInt() + 1
        val firstJulianDay = firstDay.toJulianDay()

        val eventList = setEvents(firstJulianDay, totalDaysInternal, filteredEvents)

        _events.emit(filteredEvents)

        updateEvents(eventList)
    }
}
